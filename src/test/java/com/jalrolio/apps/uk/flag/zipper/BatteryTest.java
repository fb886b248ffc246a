/*
 * Checks that the Battery receiver keeps the charger state under the "battery" key of the default
 * preferences. Connecting power sets the value to true, a low-battery intent leaves it unchanged,
 * and disconnecting sets it to false.
 */
package com.jalrolio.apps.uk.flag.zipper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    @Test
    public void recordsChargerStateFromPowerBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcasts are delivered on the main looper, so it must be idled before the preference
        // can change.
        shadowOf(Looper.getMainLooper()).idle();
        // The fallback value is the opposite of the expected one, so a missing key fails this
        // assertion. The same holds at the final assertion, where the fallback is true.
        assertTrue(preferences.getBoolean("battery", false));

        // This calls the receiver directly with an action other than the power ones, and the
        // stored true must survive.
        new Battery().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(preferences.getBoolean("battery", false));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBoolean("battery", true));
    }
}
