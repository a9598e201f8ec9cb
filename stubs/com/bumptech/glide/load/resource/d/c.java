/* Stand-in for the obfuscated Glide build: decoded GIF data, whose c() gives its bytes. */
package com.bumptech.glide.load.resource.d;

import java.nio.ByteBuffer;

public class c {
  private final ByteBuffer data;

  public c(ByteBuffer data) {
    this.data = data;
  }

  public ByteBuffer c() {
    return data;
  }
}
