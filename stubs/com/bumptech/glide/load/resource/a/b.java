/* Stand-in for the obfuscated Glide build: a resource over a byte array. */
package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.engine.t;

public class b implements t<byte[]> {
  private final byte[] bytes;

  public b(byte[] bytes) {
    this.bytes = com.bumptech.glide.h.i.a(bytes);
  }

  @Override
  public byte[] d() {
    return bytes;
  }
}
