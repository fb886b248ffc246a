/*
 * Checks LockScreenService and the boot receiver together. The service opens the lock screen on
 * every screen-off broadcast while it exists and records its status flag when created. After a
 * boot, the service is restarted only if that flag is true.
 */
package com.jalrolio.apps.uk.flag.zipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts reach receivers only when the main looper runs, so every send is followed by
        // an idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffOpensLockScreenWhileServiceRuns() {
        // The service is only created, because registering the receiver and writing the flag both
        // happen in onCreate.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // The flag lives in the named preferences file, and false is the fallback, so only an
        // actual write passes this check.
        assertTrue(app.getSharedPreferences(Constant.SETTING_PREFERENCE, 0)
                .getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false));

        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a service context, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Destroying the service unregisters its receiver, so the next screen-off broadcast starts
        // nothing.
        service.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootRestartsServiceOnlyWhenStatusFlagIsTrue() {
        // This runs before any flag is written, so a boot must not start the service.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences(Constant.SETTING_PREFERENCE, 0).edit()
                .putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
