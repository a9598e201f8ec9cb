package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

/**
 * An {@link com.bumptech.glide.load.resource.transcode.ResourceTranscoder} that converts {@link com.bumptech.glide.load.resource.gif.GifDrawable} into
 * byte[].
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, byte[]> {
  @Override
  public Resource<byte[]> transcode(Resource<com.bumptech.glide.load.resource.gif.GifDrawable> toTranscode, com.bumptech.glide.load.Options options) {
    // The byte array comes only from the GIF data's ByteBuffer; the options are never consulted.
    com.bumptech.glide.load.resource.gif.GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new com.bumptech.glide.load.resource.bytes.BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(byteBuffer));
  }
}
