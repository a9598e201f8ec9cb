/* Stand-in for the obfuscated Glide build: a BitmapDrawable resource over a Bitmap resource. */
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.t;

public final class k implements t<BitmapDrawable> {
  private final Resources resources;
  private final t<Bitmap> bitmapResource;

  private k(Resources resources, t<Bitmap> bitmapResource) {
    this.resources = resources;
    this.bitmapResource = bitmapResource;
  }

  /** Null for a null bitmap resource. */
  public static t<BitmapDrawable> a(Resources resources, t<Bitmap> bitmapResource) {
    return bitmapResource == null ? null : new k(resources, bitmapResource);
  }

  @Override
  public BitmapDrawable d() {
    return new BitmapDrawable(resources, bitmapResource.d());
  }
}
