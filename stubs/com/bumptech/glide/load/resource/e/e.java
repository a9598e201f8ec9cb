/* Stand-in for the obfuscated Glide build: the transcoder interface that b and d implement. */
package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.load.engine.t;

public interface e<Z, R> {
  t<R> a(t<Z> toTranscode, com.bumptech.glide.load.e options);
}
