/*
 * Static accessors over the default shared preferences hold the theme position, the sound switch,
 * a lock counter and the charging state. Each call looks the preferences up again, and writes use
 * apply, so they are saved asynchronously.
 */
package com.jalrolio.apps.uk.flag.zipper.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrolio.apps.uk.flag.zipper.Constant;

/** The app's settings, kept in the default shared preferences. */
public class PreferenceData {
    /**
     * These two keys are private to this class, while the theme and sound keys come from Constant.
     */
    private static final String LOCK_COUNT = "lockCount";
    private static final String BATTERY = "battery";

    /**
     * This is the default preferences file, not the file named by Constant.SETTING_PREFERENCE that
     * LockScreenService writes.
     */
    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setBattery(Context context, boolean charging) {
        get(context).edit().putBoolean(BATTERY, charging).apply();
    }

    public static int getPositionZipperFlag(Context context) {
        // If no theme has been stored, position 0 is returned.
        return get(context).getInt(Constant.SETTING_LOCKSCREEN_THEME, 0);
    }

    /** The zipper sound is on unless turned off. */
    public static boolean getCheckSound(Context context) {
        return get(context).getBoolean(Constant.SETTING_SOUND_ON, true);
    }

    public static int getLockCount(Context context) {
        // The count starts from 0 when nothing has been stored.
        return get(context).getInt(LOCK_COUNT, 0);
    }

    public static void setLockCount(Context context, int count) {
        get(context).edit().putInt(LOCK_COUNT, count).apply();
    }
}
