package com.galdarix.liip.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

import com.milavan.wireless.im.ui.emoticon.view.EmoticonUtils;
import com.milavan.wireless.im.ui.feature.CameraFeatureCreator;
import com.milavan.wireless.im.ui.feature.ImageFeatureCreator;
import com.milavan.wireless.im.ui.feature.RedPacketFeatureCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The art: each image the app shows draws a shape of its own, and the ones its code decodes are bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest {

    /** Every image of res/drawable and res/mipmap, and each level of the chat's switches, draws something that no
     * other image draws; placeholder stays clear (BaseActivity.hideRightBtn hides the title's right button with it). */
    @Test
    public void everyImageDrawsAShapeOfItsOwn() {
        Context c = RuntimeEnvironment.getApplication();
        Map<String, String> drawn = new HashMap<>();
        for (String folder : new String[]{"drawable", "mipmap"}) {
            for (String file : new File("src/main/res/" + folder).list()) {
                String name = file.substring(0, file.indexOf('.'));
                Drawable d = c.getDrawable(c.getResources().getIdentifier(name, folder, c.getPackageName()));
                if (name.equals("placeholder")) {
                    assertNull(name, opaque(draw(d)));
                    continue;
                }
                for (int level = 0; level <= (d instanceof LevelListDrawable ? 1 : 0); level++) {
                    d.setLevel(level);
                    Bitmap b = draw(d);
                    assertTrue(name + " is a single pixel", b.getWidth() * b.getHeight() > 1);
                    assertNotNull(name + " is clear", opaque(b));
                    int[] pixels = new int[b.getWidth() * b.getHeight()];
                    b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                    String same = drawn.put(b.getWidth() + "x" + b.getHeight() + Arrays.hashCode(pixels), name + "@" + level);
                    assertNull(name + "@" + level + " draws as " + same, same);
                }
            }
        }
    }

    /** The chat's feature icons, the emoticon pages' dots, the map's own-position marker and the QR code's logo are
     * decoded as bitmaps; the selected dot differs from the others. */
    @Test
    public void decodedImagesAreBitmapsOfTheirSize() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (Bitmap icon : new Bitmap[]{new CameraFeatureCreator().onCreate(a).getIcon(),
                new ImageFeatureCreator().onCreate(a).getIcon(), new RedPacketFeatureCreator().onCreate(a).getIcon()}) {
            assertEquals(50, icon.getWidth());
            assertNotNull(opaque(icon));
        }
        Bitmap dots = EmoticonUtils.drawNavigator(a, 3, 2, R.drawable.slide_dot_unselected, R.drawable.slide_dot_selected);
        int step = dots.getWidth() / 3, half = dots.getHeight() / 2;
        int first = dots.getPixel(half, half), second = dots.getPixel(step + half, half);
        assertTrue(Integer.toHexString(first), first >>> 24 == 0xff);
        assertNotEquals(first, second);
        assertEquals(32, BitmapFactory.decodeResource(a.getResources(), R.mipmap.your_location).getWidth());
        assertEquals(48, BitmapFactory.decodeResource(a.getResources(), R.mipmap.logo).getWidth());
    }

    /** The drawable at its own size; a side it has none of (a divider's length) is 16 px. */
    private static Bitmap draw(Drawable d) {
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 16, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 16;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }

    /** A pixel that shows (any alpha), or null. */
    private static Integer opaque(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) >>> 24 != 0) {
                    return b.getPixel(x, y);
                }
            }
        }
        return null;
    }
}
