/* Stand-in for the obfuscated Glide build: a resource, whose d() gives the wrapped value. */
package com.bumptech.glide.load.engine;

public interface t<Z> {
  Z d();
}
