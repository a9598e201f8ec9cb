/* Stand-in for the obfuscated Glide build: the ByteBuffer helper. */
package com.bumptech.glide.h;

import java.nio.ByteBuffer;

public final class a_2 {
  private a_2() {
  }

  /** The buffer's remaining bytes, read from a duplicate so the buffer's position stays. */
  public static byte[] a(ByteBuffer buffer) {
    ByteBuffer copy = buffer.duplicate();
    byte[] bytes = new byte[copy.remaining()];
    copy.get(bytes);
    return bytes;
  }
}
