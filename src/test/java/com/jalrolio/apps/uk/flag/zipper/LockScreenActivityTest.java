/*
 * Drives LockScreenActivity through Robolectric with synthetic touches, broadcasts, telephony
 * events and lifecycle steps. Helpers open the activity, send touches as fractions of the zipper
 * view's size, and read back the zipper frame resource and the private sound player. The tests
 * then check unlocking, snap-back, sound, ad counting, clock ticks, call handling and cleanup.
 */
package com.jalrolio.apps.uk.flag.zipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.jalrolio.apps.uk.flag.zipper.preferences.PreferenceData;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept after open so tests can later pause, resume or destroy the same
     * activity.
     */
    private ActivityController<LockScreenActivity> controller;

    @Before
    public void registerSound() {
        // The media info provider gives every data source a default MediaInfo, so the activity's
        // player can be prepared under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    private LockScreenActivity open() {
        // setup runs the activity through create, start and resume, making it visible with its
        // views laid out.
        controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        return controller.get();
    }

    private static void touch(LockScreenActivity activity, int action, float x, float y) {
        View zip = activity.zipImageView;
        // Coordinates are fractions of the zip view, so 0.5 is its horizontal centre whatever size
        // layout gives it.
        zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, zip.getWidth() * x, zip.getHeight() * y, 0));
    }

    /** Touches down at the top of the middle band and drags down to the given tenth. */
    private static void drag(LockScreenActivity activity, int tenths) {
        touch(activity, MotionEvent.ACTION_DOWN, 0.5f, 0.05f);
        // Moves land at 5%, 15%, and so on; a drag of 10 tenths ends at 95% and a drag of 5 ends
        // at 45%.
        for (int tenth = 0; tenth < tenths; tenth++) {
            touch(activity, MotionEvent.ACTION_MOVE, 0.5f, (tenth + 0.5f) / 10);
        }
    }

    private static int frame(LockScreenActivity activity) {
        // The frame is identified by the resource id the background drawable was created from,
        // which is compared with R.drawable.uN.
        return shadowOf(activity.zipImageView.getBackground()).getCreatedFromResId();
    }

    private static MediaPlayer sound(LockScreenActivity activity) {
        // The player field is private, so it is read by reflection.
        return ReflectionHelpers.getField(activity, "soundClick");
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensFullScreenWithZipperBannerAndNetworkDependentAdArea() {
        LockScreenActivity activity = open();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.u1, frame(activity));
        assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
        View adArea = activity.findViewById(R.id.AddRelativeLayout);
        assertEquals(View.VISIBLE, adArea.getVisibility());

        // Pausing, then marking the network inactive, then resuming shows that the ad area's
        // visibility is decided again on resume.
        controller.pause();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        controller.resume();
        assertEquals(View.GONE, adArea.getVisibility());
    }

    @Test
    public void fullUnzipFinishesAboutNineHundredMillisecondsLater() {
        LockScreenActivity activity = open();
        drag(activity, 10);
        assertEquals(R.drawable.u10, frame(activity));
        touch(activity, MotionEvent.ACTION_UP, 0.5f, 0.95f);
        // Releasing at 95% after a full drag hides both layouts at once, before the delayed
        // finish.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ZipLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.myLayout).getVisibility());

        // The activity must not finish by 700 ms but must have finished by 1000 ms. The assertion
        // after that confirms that no task is left queued.
        idle(700);
        assertFalse(activity.isFinishing());
        idle(300);
        assertTrue(activity.isFinishing());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void earlyReleaseSnapsBackAndTouchOutsideBandArmsNothing() {
        LockScreenActivity activity = open();
        // EMULATE makes the shadow player treat calls in a disallowed state as a real player
        // would, instead of failing the test.
        shadowOf(sound(activity)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        drag(activity, 5);
        assertEquals(R.drawable.u5, frame(activity));
        assertTrue(sound(activity).isPlaying());
        // Releasing halfway snaps the zipper back to the first frame and stops the sound.
        touch(activity, MotionEvent.ACTION_UP, 0.5f, 0.45f);
        assertEquals(R.drawable.u1, frame(activity));
        assertFalse(sound(activity).isPlaying());
        drag(activity, 2);
        assertTrue(sound(activity).isPlaying());
        // A short drag released at 15% must not finish the activity even after a full second.
        touch(activity, MotionEvent.ACTION_UP, 0.5f, 0.15f);
        idle(1000);
        assertFalse(activity.isFinishing());

        // A touch that goes down at 10% of the width is outside the middle band, so the later move
        // must leave the frame unchanged.
        touch(activity, MotionEvent.ACTION_DOWN, 0.1f, 0.05f);
        touch(activity, MotionEvent.ACTION_MOVE, 0.5f, 0.45f);
        assertEquals(R.drawable.u1, frame(activity));
    }

    @Test
    public void zipperSoundPlaysOnlyWhenSoundSettingIsOn() {
        LockScreenActivity activity = open();
        drag(activity, 2);
        assertTrue(sound(activity).isPlaying());

        // commit writes the setting synchronously, so the activity opened next reads the sound
        // switch as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constant.SETTING_SOUND_ON, false).commit();
        activity = open();
        drag(activity, 2);
        // The animation still advances to frame u2 even though no sound plays.
        assertEquals(R.drawable.u2, frame(activity));
        assertFalse(sound(activity).isPlaying());
    }

    @Test
    public void everySixthUnlockShowsTheInterstitial() {
        // Starting from 4, the first unlock only raises the count to 5. The second unlock shows
        // the interstitial and resets the count to 0, so an ad appears once in every six unlocks.
        PreferenceData.setLockCount(app, 4);
        LockScreenActivity activity = open();
        drag(activity, 10);
        touch(activity, MotionEvent.ACTION_UP, 0.5f, 0.95f);
        idle(1000);
        assertEquals(5, PreferenceData.getLockCount(app));
        assertTrue(ShadowLog.getLogsForTag("Enter in AD").isEmpty());

        activity = open();
        drag(activity, 10);
        touch(activity, MotionEvent.ACTION_UP, 0.5f, 0.95f);
        idle(1000);
        assertEquals(0, PreferenceData.getLockCount(app));
        assertEquals(1, ShadowLog.getLogsForTag("Enter in AD").size());
        // The interstitial's show marks it unloaded before it closes, so this assertion expects it
        // to have been loaded again.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void backKeyDoesNotCloseLockScreen() {
        LockScreenActivity activity = open();
        // Both the down and up key events are sent, so a handler on either one would be exercised.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clockRepaintsOnTimeTicksOnlyWhileResumed() {
        LockScreenActivity activity = open();
        Drawable painted = activity.ivClock.getDrawable();
        // A drawable with a positive width shows that a clock bitmap was painted during setup.
        assertTrue(painted.getIntrinsicWidth() > 0);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The tick is delivered on the main looper; idling with zero time runs it without moving
        // the clock forward.
        idle(0);
        Drawable repainted = activity.ivClock.getDrawable();
        assertNotSame(painted, repainted);

        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
        // After pause, a tick must not replace the drawable, so the receiver only listens while
        // the activity is resumed.
        assertSame(repainted, activity.ivClock.getDrawable());
    }

    @Test
    public void callsStopAndRestartLockServiceAndSignalIsStored() {
        LockScreenActivity activity = open();
        String service = LockScreenService.class.getName();
        // Opening the lock screen starts LockScreenService.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call stops the service, and returning to idle starts it again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

        SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                List.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build();
        shadowOf(telephony).setSignalStrength(strength);
        // The expected value is taken from the SignalStrength itself rather than written out, so
        // the test does not depend on how the shadow converts the reading.
        assertEquals(strength.getGsmSignalStrength(), activity.signalValue);
    }

    @Test
    public void destroyReleasesSoundAndCallListener() {
        LockScreenActivity activity = open();
        // After destroy, the player must be in the END state, which a release leaves it in. A
        // later ringing call must stop nothing, so the call listener is gone.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound(activity)).getState());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void clickStartsCameraForResult() {
        LockScreenActivity activity = open();
        // onClick ignores its view here, since it is passed null, and launches image capture with
        // request code 0.
        activity.onClick(null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(0, started.requestCode);
    }
}
