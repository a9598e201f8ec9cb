/* Stand-in for the obfuscated Glide build: the ByteBuffer helper. */
package com.bumptech.glide.h;

import java.nio.ByteBuffer;

public final class a_2 {
  private a_2() {
  }

  /**
   * The buffer's bytes from its start to its limit, wherever its position stands; read from a
   * duplicate so the buffer's position stays.
   */
  public static byte[] a(ByteBuffer buffer) {
    ByteBuffer copy = buffer.duplicate();
    copy.rewind();
    byte[] bytes = new byte[copy.limit()];
    copy.get(bytes);
    return bytes;
  }
}
