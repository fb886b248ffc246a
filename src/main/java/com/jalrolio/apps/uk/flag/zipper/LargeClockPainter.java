/*
 * Draws the current time in large text with the long-form date centred beneath it on a new
 * transparent ARGB_8888 bitmap. The bitmap is sized just large enough for the wider of the two
 * strings and the combined line heights. The constructor fixes the pixel text sizes from the
 * screen density once, and each draw call measures and renders fresh strings with those paints.
 */
package com.jalrolio.apps.uk.flag.zipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;

import java.util.Date;

/** Paints the current time, large, with the date beneath it, on a transparent bitmap. */
public class LargeClockPainter {
    private final Paint timePaint;
    private final Paint datePaint;

    /**
     * Text sizes are in pixels, so 64 and 20 are scaled by density; at density 2 the time is drawn
     * at 128 px and the date at 40 px.
     */
    public LargeClockPainter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(64 * density);
        // The date paint copies the anti-aliasing, white colour and centre alignment, so only its
        // size needs changing afterwards.
        datePaint = new Paint(timePaint);
        datePaint.setTextSize(20 * density);
    }

    public Bitmap draw(Context context) {
        // Both strings are formatted from this one instant, so the date cannot roll over between
        // the time and the date.
        Date now = new Date();
        String time = DateFormat.getTimeFormat(context).format(now);
        String date = DateFormat.getLongDateFormat(context).format(now);
        float timeHeight = timePaint.descent() - timePaint.ascent();
        float dateHeight = datePaint.descent() - datePaint.ascent();
        // The wider string sets the width, rounded up with one spare pixel; a 300.4 px time over a
        // 280 px date gives 302.
        int width = (int) Math.ceil(Math.max(timePaint.measureText(time), datePaint.measureText(date))) + 1;
        Bitmap bitmap = Bitmap.createBitmap(width, (int) Math.ceil(timeHeight + dateHeight) + 1,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With centre alignment, x is the middle of the bitmap. Ascent is negative, so a baseline
        // at minus the ascent puts the top of the time text at y = 0.
        canvas.drawText(time, width / 2f, -timePaint.ascent(), timePaint);
        // The date's baseline sits one full time-line height down plus its own ascent, stacking it
        // directly under the time.
        canvas.drawText(date, width / 2f, timeHeight - datePaint.ascent(), datePaint);
        return bitmap;
    }
}
