/*
 * Records whether external power is connected. Each broadcast's action is compared with the
 * power-connected and power-disconnected actions, and the matching boolean is stored through
 * PreferenceData.setBattery. Any other action leaves the stored value unchanged.
 */
package com.jalrolio.apps.uk.flag.zipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrolio.apps.uk.flag.zipper.preferences.PreferenceData;

public class Battery extends BroadcastReceiver {
    /**
     * Both fields are reassigned on every onReceive call, so nothing carries over between
     * broadcasts.
     */
    String action;
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        action = intent.getAction();
        if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            PreferenceData.setBattery(context, true);
        }

        if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {

            PreferenceData.setBattery(context, false);
        }
    }
}
