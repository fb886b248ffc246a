/*
 * Checks LockScreenActivity's static bitmap helpers against pixels read back from real drawing.
 * One test covers the two overlay variants and the other covers circular clipping.
 */
package com.jalrolio.apps.uk.flag.zipper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed so that canvas drawing actually changes the pixels that getPixel
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelpersTest {

    /**
     * eraseColor fills every pixel, so each test starts from a known uniform colour.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void overlaysDrawSecondBitmapOffsetUnderFirstWithinFirstsBounds() {
        Bitmap top = filled(40, 30, Color.TRANSPARENT);
        top.setPixel(0, 0, Color.RED);
        Bitmap under = filled(100, 100, Color.BLUE);

        // The result takes the first bitmap's 40×30 size. The red corner comes from the first
        // bitmap, and blue appears at (10,10) but not at (5,5), so the second bitmap is drawn
        // offset and cropped to the first's bounds.
        Bitmap overlay = LockScreenActivity.overlay(top, under);
        assertEquals(40, overlay.getWidth());
        assertEquals(30, overlay.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, overlay.getConfig());
        assertEquals(Color.RED, overlay.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, overlay.getPixel(5, 5));
        assertEquals(Color.BLUE, overlay.getPixel(10, 10));

        // Here blue already shows at (1,1) while column 0 stays clear, which is a smaller offset
        // than in overlay.
        Bitmap overlay1 = LockScreenActivity.overlay1(top, under);
        assertEquals(40, overlay1.getWidth());
        assertEquals(Color.TRANSPARENT, overlay1.getPixel(0, 1));
        assertEquals(Color.BLUE, overlay1.getPixel(1, 1));
    }

    @Test
    public void clippedCircleKeepsCentreAndClearsCorner() {
        // The 200×100 source gives a circle of radius 50 around (100,50). The point (100,2) lies
        // inside it, while (40,50) is 60 px from the centre and falls outside, so the radius
        // follows the shorter side.
        Bitmap circle = LockScreenActivity.GetBitmapClippedCircle(filled(200, 100, Color.GREEN));
        assertEquals(Color.GREEN, circle.getPixel(100, 50));
        assertEquals(Color.GREEN, circle.getPixel(100, 2));
        assertEquals(Color.TRANSPARENT, circle.getPixel(40, 50));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
    }
}
