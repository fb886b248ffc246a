/*
 * On any broadcast it receives, starts LockScreenService, but only if the boolean under
 * SETTING_LOCKSCREEN_SERVICE_STATUS in the SETTING_PREFERENCE file is true; a missing key reads as
 * false, so nothing starts until that flag has been saved.
 */
package com.jalrolio.apps.uk.flag.zipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settingpreferences = context.getSharedPreferences(
				Constant.SETTING_PREFERENCE, 0);
		boolean serviceStatus = settingpreferences.getBoolean(
				Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
		if (serviceStatus) {
			Intent i = new Intent(context, LockScreenService.class);
			context.startService(i);
		}
	}

}
