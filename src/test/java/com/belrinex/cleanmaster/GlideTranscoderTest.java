/*
 * Feeds hand-built resources to two Glide transcoders: a Bitmap becomes a BitmapDrawable over the
 * app's resources, and a mocked GifDrawable's buffer becomes a byte array.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapDrawableTranscoder;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

public class GlideTranscoderTest extends AppTestBase {
  @Test
  @Config(qualifiers = "xhdpi")
  public void bitmapBecomesADrawableOverTheGivenResources() {
    Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    // Under xhdpi the resources' density is 320, twice the bitmap's 160, so its 4 px width is
    // reported as 8.
    bitmap.setDensity(160);
    BitmapDrawable drawable = new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources())
        .transcode(new SimpleResource<>(bitmap), null).get();
    assertSame(bitmap, drawable.getBitmap());
    assertEquals(8, drawable.getIntrinsicWidth());
  }

  @Test
  public void gifDataBecomesExactlyItsBytes() {
    byte[] data = {'G', 'I', 'F', '8', '9', 'a', 0, 1};
    ByteBuffer buffer = ByteBuffer.wrap(data).asReadOnlyBuffer();
    // The buffer is read-only and moved to position 2, yet all eight bytes are expected, so the
    // copy must start at the beginning.
    buffer.position(2);
    GifDrawable gif = mock(GifDrawable.class);
    when(gif.getBuffer()).thenReturn(buffer);
    byte[] bytes = new GifDrawableBytesTranscoder().transcode(new SimpleResource<>(gif), null).get();
    assertArrayEquals(data, bytes);
  }
}
