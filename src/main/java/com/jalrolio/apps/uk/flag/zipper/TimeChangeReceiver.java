/*
 * Repaints the clock on each broadcast it receives by rendering a fresh clock bitmap into the
 * ImageView it was built with.
 */
package com.jalrolio.apps.uk.flag.zipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/** Repaints the clock on each time tick. */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final ImageView clock;

    public TimeChangeReceiver(ImageView clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new painter is built on every broadcast, so its paint sizes are recomputed from the
        // current density each time.
        clock.setImageBitmap(new LargeClockPainter(context).draw(context));
    }
}
