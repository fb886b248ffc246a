/*
 * Holds the shared preference file name and key strings that other classes use;
 * BootCompleteReceiver, for instance, reads the service status key from the SETTING_PREFERENCE
 * file to decide whether to start the service.
 */
package com.jalrolio.apps.uk.flag.zipper;

public class Constant {
    public static String SETTING_PREFERENCE = "settingPreference";

    public static String SETTING_TIME_COLOR_KEY = "settingTimeColor";

    public static String SETTING_DATE_COLOR_KEY2 = "settingDateColor";

    public static String SETTING_SOUND_ON = "settingSound";

    public static String SETTING_LOCKSCREEN_SERVICE_STATUS = "LOCKSCREEN_SERVICE_STATUS";

    public static String SETTING_LOCKSCREEN_THEME = "LOCKSCREEN_Theme";
}
