package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.load.engine.t;

import java.nio.ByteBuffer;

/**
 * An {@link com.bumptech.glide.load.resource.e.e} that converts {@link com.bumptech.glide.load.resource.d.c} into
 * byte[].
 */
public class d implements e<com.bumptech.glide.load.resource.d.c, byte[]> {
  @Override
  public t<byte[]> a(t<com.bumptech.glide.load.resource.d.c> toTranscode, com.bumptech.glide.load.e options) {
    // The byte array comes only from the GIF data's ByteBuffer; the options are never consulted.
    com.bumptech.glide.load.resource.d.c gifData = toTranscode.d();
    ByteBuffer byteBuffer = gifData.c();
    return new com.bumptech.glide.load.resource.a.b(com.bumptech.glide.h.a_2.a(byteBuffer));
  }
}
