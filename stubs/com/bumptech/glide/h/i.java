/* Stand-in for the obfuscated Glide build: the precondition helper. */
package com.bumptech.glide.h;

public final class i {
  private i() {
  }

  /** Checks that x is not null and returns it. */
  public static <T> T a(T x) {
    if (x == null) {
      throw new NullPointerException("Argument must not be null");
    }
    return x;
  }
}
