package com.bumptech.glide.load.resource.e;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.h.i;
import com.bumptech.glide.load.engine.t;
import com.bumptech.glide.load.resource.bitmap.k;

/**
 * Converts {@link android.graphics.Bitmap}s into {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class b implements e<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public b(Resources resources) {
    // The Resources passed in here are stored once and used for every bitmap this instance wraps.
    this.resources = i.a(resources);
  }

  @Override
  public t<BitmapDrawable> a(t<Bitmap> toTranscode, com.bumptech.glide.load.e options) {
    // Only the stored Resources and the incoming bitmap resource are used; the options argument is
    // ignored.
    return k.a(resources, toTranscode);
  }
}
