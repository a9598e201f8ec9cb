package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.d.c;
import com.bumptech.glide.load.resource.e.b;
import com.bumptech.glide.load.resource.e.d;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

public class GlideTranscoderTest extends AppTestBase {
  @Test
  @Config(qualifiers = "xhdpi")
  public void bitmapBecomesADrawableOverTheGivenResources() {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    bitmap.setDensity(160);
    BitmapDrawable drawable = new b(resources).a(() -> bitmap, null).d();
    assertSame(bitmap, drawable.getBitmap());
    assertEquals(8, drawable.getIntrinsicWidth());
    assertNull(new b(resources).a(null, null));
  }

  @Test
  public void gifDataBecomesExactlyItsBytes() {
    ByteBuffer buffer = ByteBuffer.wrap(new byte[]{'G', 'I', 'F', '8', '9', 'a', 0, 1});
    buffer.position(2);
    byte[] bytes = new d().a(() -> new c(buffer), null).d();
    assertArrayEquals(buffer.array(), bytes);
    assertNotSame(buffer.array(), bytes);
    assertEquals(2, buffer.position());
  }
}
