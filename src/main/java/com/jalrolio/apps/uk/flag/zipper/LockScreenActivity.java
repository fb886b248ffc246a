/*
 * Shows a full-screen lock screen that unlocks when the user drags a zipper image down from its
 * top centre. Touches on the zip image pick one of ten frames by finger height. Releasing on the
 * tenth frame hides the layouts and sets unlockPending, which the 100 ms polling loop started by
 * delay() turns into finish(), trying an interstitial ad on every sixth unlock. The activity also
 * shows banner ads, a clock image with a receiver registered between onResume and onPause, and a
 * phone-state listener that stops the lock screen service while ringing and starts it when idle.
 */
package com.jalrolio.apps.uk.flag.zipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolio.apps.uk.flag.zipper.preferences.PreferenceData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

public class LockScreenActivity extends Activity implements View.OnClickListener {


    /**
     * Zip image height, refreshed on every touch because the view's size is only known after
     * layout; drag positions are measured against it.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Horizontal band, the middle fifth of the zip image, in which a drag must start and stay.
     */
    private int mStartWidthRange;
    private int mEndWidthRange;

    private RelativeLayout adArea;
    RelativeLayout gonelayout;
    RelativeLayout myLayout;
    RelativeLayout megaLayout;
    Button unLockButton;
    ImageView personPhoto;
    TextView MyName;
    String imageUri;
    int sliderImagePosition;
    /**
     * Holds one more than the last position passed to setImage; 10 means the zipper reached the
     * bottom frame.
     */
    private int frameNumber = 0;
    /**
     * Set on ACTION_DOWN only for a touch in the top sixth of the image inside the middle band;
     * moves are ignored while it is false.
     */
    private boolean isDownFromStart = false;
    static final int picture = 0;
    SharedPreferences preferences;
    private TimeChangeReceiver receiver;
    ImageView zipImageView;
    private MediaPlayer soundClick;
    TextView Message, MissedCall;
    ImageView signal;
    Signal mysignal;
    private RelativeLayout zip_layout, background_layout;
    Intent mIntent;
    int signalValue;
    PhoneListener mPhoneListener;
    /**
     * Ticks counted by the delay() loop while unlockPending is set; the activity finishes once it
     * exceeds 8.
     */
    int count = 0;
    int count1 = 0;
    int theme = 0;
    int value = 0;
    ImageView ivClock;
    private AdView adview;
    private LinearLayout adLayout;
    private StartAppAd startAppAd;
    /**
     * Set when the zipper is released on the last frame; read and cleared by the delay() loop.
     */
    private boolean unlockPending = false;
    private Boolean isInternetPresent = false;
    InterstitialAd mInterstitialAd;
    /**
     * Unlock counter read from and written back through PreferenceData; it decides when the
     * interstitial is tried.
     */
    int lockCount;
    RelativeLayout.LayoutParams myLayoutParams;

    ImageView batteryLevel;
    TextView batteryPercentage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_lock_screen);


        // First we need to init the interstitial
        mInterstitialAd = new InterstitialAd(this);

        // Interstitial unit ID is taken from the string resources
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));

        // The first interstitial starts loading now so it can be ready by the time an unlock needs
        // it.
        requestNewInterstitial();

        // Load the next interstitial once the current one is closed
        mInterstitialAd.setAdListener( new AdListener() {
            @Override
            public void onAdClosed() {

                // A shown interstitial cannot be shown again, so a fresh one is loaded as soon as
                // it closes.
                requestNewInterstitial();

                super.onAdClosed();
            }
        });


        // The banner is built in code, added to adLayout and loaded at once; the network checks
        // below only toggle the visibility of the AddRelativeLayout area.
        adview = new AdView(this);
        adview.setAdSize(AdSize.BANNER);
        adview.setAdUnitId(getString(R.string.adMobId));
        adLayout = findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        adArea = findViewById(R.id.AddRelativeLayout);
        // This visibility is set again by isConnectingToInternet below, so that later check
        // decides the result.
        if (MainActivity.isNetworkConnected(getApplicationContext())) {
            adArea.setVisibility(View.VISIBLE);
        } else {
            adArea.setVisibility(View.GONE);
        }

        zipImageView = findViewById(R.id.imgZip);

        // One player is reused for every drag and released in onDestroy.
        soundClick = MediaPlayer.create(this, R.raw.trouser_zipper_down_fast);

        zip_layout = findViewById(R.id.ZipLayout);

        background_layout = findViewById(R.id.BackgroundLayout);
        myLayout = findViewById(R.id.myLayout);

        isInternetPresent = isConnectingToInternet();

        if (isInternetPresent) {
            adArea.setVisibility(View.VISIBLE);
        } else {
            adArea.setVisibility(View.GONE);
        }

        megaLayout = findViewById(R.id.megalay);
        // Must run before ivClock is used on the next line and before onResume, which registers
        // the receiver it creates.
        initDigitalClock();
        ivClock.setVisibility(View.INVISIBLE);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        imageUri = preferences.getString("imageUri", null);

        theme = PreferenceData.getPositionZipperFlag(getBaseContext());

        // Starts on the first, closed frame; setImage(0) returns here after an incomplete drag.
        zipImageView.setBackgroundResource(R.drawable.u1);

        zipImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent ev) {
                mScreenHeight = zipImageView.getHeight();
                mScreenWidth = zipImageView.getWidth();

                // Integer division comes first: width 503 gives 503 / 5 = 100, so the band is x
                // between 200 and 300, both ends excluded.
                mStartWidthRange = mScreenWidth / 5 * 2;
                mEndWidthRange = mScreenWidth / 5 * 3;

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("event.getX()", "" + ev.getX() + "mStartWidthRange" + mStartWidthRange + "mEndWidthRange" + mEndWidthRange);
                        // Top sixth of the image: with height 600, y must be under 100.
                        if (ev.getY() < mScreenHeight / 6) {
                            if (ev.getX() > mStartWidthRange
                                    && ev.getX() < mEndWidthRange) {
                                isDownFromStart = true;
                            } else {
                                isDownFromStart = false;
                            }
                        } else {
                            isDownFromStart = false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Released on the last frame: hide the zip and content layouts and arm the
                        // unlock; any earlier release snaps back to the first frame.
                        if (frameNumber >= 10) {
                            frameNumber = 0;
                            isDownFromStart = true;
                            zip_layout.setVisibility(View.INVISIBLE);
                            myLayout.setVisibility(View.INVISIBLE);
                            // Arms the countdown polled in delay(), which finishes the activity.
                            unlockPending = true;
                        } else {
                            frameNumber = 0;
                            setImage(0);

                            if (soundClick.isPlaying()) {
                                // Paused and rewound, the player can start again on the next drag.
                                soundClick.pause();
                                soundClick.seekTo(0);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isDownFromStart
                                && ev.getX() > mStartWidthRange
                                && ev.getX() < mEndWidthRange) {
                            if (isDownFromStart) {
                                if (PreferenceData.getCheckSound(getBaseContext())) {
                                    // set sound
                                    if (!soundClick.isPlaying()) {
                                        soundClick.start();
                                    }
                                }

                                // Finger height picks the frame: with height 600 each tenth is 60
                                // px, so y = 130 gives position 2 and frame u3; y at or past the
                                // full height gives 10 or more, which setImage ignores.
                                int currentPosition = (int) (ev.getY() / (mScreenHeight / 10));
                                setImage(currentPosition);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the gesture's move
                // and up events coming to this listener.
                return true;
            }
        });

        // Both listeners are detached with LISTEN_NONE in onDestroy.
        mysignal = new Signal();
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephony.listen(mysignal, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        mPhoneListener = new PhoneListener();

        telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Starts the 100 ms polling loop that finishes the activity after an unlock.
        delay();
    }

    /**
     * Opens a camera capture with request code picture; onActivityResult only passes the result to
     * the superclass.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, picture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
    }

    @Override
    protected void onResume() {

        // Paired with unregisterReceiver in onPause, so the clock receiver gets time ticks only
        // while the activity is resumed.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Connectivity is checked again on every resume, since it may have changed while the
        // activity was hidden.
        isInternetPresent = isConnectingToInternet();

        if (isInternetPresent) {
            adArea.setVisibility(View.VISIBLE);
        } else {
            adArea.setVisibility(View.GONE);
        }

        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super.onKeyDown, so Activity's default back
        // handling, which starts in onKeyDown, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops both telephony listeners and frees the media player; soundClick must not be used after
     * this release.
     */
    protected void onDestroy() {

        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mysignal, PhoneStateListener.LISTEN_NONE);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        soundClick.release();
        super.onDestroy();
    }

    /**
     * Maps positions 0 to 9 to drawables u1 to u10 and sets frameNumber to position plus one; any
     * other value changes nothing. Position 1 also brings the zip and content layouts to the front
     * and shows the background layout.
     */
    private void setImage(int currentPosition) {
        switch (currentPosition) {
            case 0:
                zipImageView.setBackgroundResource(R.drawable.u1);
                frameNumber = 1;
                break;

            case 1:
                zipImageView.setBackgroundResource(R.drawable.u2);
                frameNumber = 2;
                zip_layout.bringToFront();
                myLayout.bringToFront();
                background_layout.setVisibility(View.VISIBLE);
                break;

            case 2:
                zipImageView.setBackgroundResource(R.drawable.u3);
                frameNumber = 3;
                break;

            case 3:
                zipImageView.setBackgroundResource(R.drawable.u4);
                frameNumber = 4;
                break;

            case 4:
                zipImageView.setBackgroundResource(R.drawable.u5);
                frameNumber = 5;
                break;

            case 5:
                zipImageView.setBackgroundResource(R.drawable.u6);
                frameNumber = 6;
                break;

            case 6:
                zipImageView.setBackgroundResource(R.drawable.u7);
                frameNumber = 7;
                break;

            case 7:
                zipImageView.setBackgroundResource(R.drawable.u8);
                frameNumber = 8;
                break;

            case 8:
                zipImageView.setBackgroundResource(R.drawable.u9);
                frameNumber = 9;
                break;

            case 9:
                zipImageView.setBackgroundResource(R.drawable.u10);
                frameNumber = 10;
                break;

            default:
                break;
        }
    }

    /**
     * Returns a new bitmap with bmp1's size and config: bmp2 is drawn offset by 10 px, then bmp1
     * on top at the origin, so bmp2 shows only through bmp1's transparent pixels and anything past
     * bmp1's edges is cut off.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp2, 10f, 10f, null);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Same layering as overlay, but bmp2 is offset by only 1 px.
     */
    public static Bitmap overlay1(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay1 = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay1);
        canvas.drawBitmap(bmp2, 1f, 1f, null);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        return bmOverlay1;

    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap clipped to a centred circle of radius
     * min(width, height / 2); a 200 x 100 image gets centre (100, 50) and radius 50, and pixels
     * outside the circle stay transparent.
     */
    public static Bitmap GetBitmapClippedCircle(Bitmap bitmap) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Path path = new Path();
        path.addCircle(width / 2
                , height / 2
                , Math.min(width, height / 2)
                , Path.Direction.CCW);

        final Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return outputBitmap;
    }

    // {Check Internet over here }

    public boolean isConnectingToInternet() {

        // Stays false unless some network reports CONNECTED; a null service or a null list also
        // leaves it false.
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                    }

        }
        return connected;
    }

    /**
     * Stores the latest GSM signal strength reading in the outer signalValue field.
     */
    private class Signal extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            signalValue = signalStrength.getGsmSignalStrength();
            super.onSignalStrengthsChanged(signalStrength);

        }
    }

    /** Design of digital clock is start from here. */
    // {Initialize the digital clock}
    private void initDigitalClock() {
        ivClock = findViewById(R.id.ivClock);
        // Paints the current clock image once; ivClock is handed to the TimeChangeReceiver, which
        // onResume registers for the time tick.
        LargeClockPainter painter = new LargeClockPainter(this);
        ivClock.setImageBitmap(painter.draw(this));
        receiver = new TimeChangeReceiver(ivClock);
    }

    @Override
    protected void onPause() {
        // Balances the registerReceiver call in onResume; unregistering a receiver that is not
        // registered would throw.
        unregisterReceiver(receiver);
        super.onPause();

    }

    /**
     * Stops the lock screen service while the phone rings and starts it again when the call state
     * returns to idle; the stop uses the intent saved by the last idle callback.
     */
    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // CALL_STATE_RINGING
                    stopService(mIntent);

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // CALL_STATE_IDLE;
                    mIntent = new Intent(getBaseContext(),
                            LockScreenService.class);
                    startService(mIntent);

                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    // {Show runtime AD over here }
    private void requestNewInterstitial() {
        // MainActivity.sign is passed as a test device ID, so that device receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity.sign).build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Polls every 100 ms by posting itself again until the activity is finishing. Nine ticks after
     * an unlock, about 900 ms, the activity finishes.
     */
    private void delay() {
        // A new Handler is created on each tick, bound to the current thread's looper; the first
        // call comes from onCreate on the main thread, so every tick runs there.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (unlockPending) {
                    count++;
                    // count passes 8 on the ninth tick after unlockPending is set.
                    if (count > 8) {


                        unlockPending = false;

                        lockCount = PreferenceData.getLockCount(getApplicationContext());
                        Log.e("LOCK COUNT", "" + lockCount);
                        // Stored counts cycle from 0 to 5: each unlock adds one until the count
                        // read is 5, when the interstitial is shown if loaded and the count
                        // resets. The ad is therefore tried on every sixth unlock, and the reset
                        // happens even if no ad was loaded.
                        if (lockCount == 5) {

                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                Log.e("Enter in AD", "YES");
                            }
                            PreferenceData.setLockCount(getApplicationContext(), 0);

                        } else {
                            PreferenceData.setLockCount(getApplicationContext(), lockCount + 1);
                        }

                        // After finish(), isFinishing returns true, so the check below stops
                        // reposting and the loop ends.
                        finish();
                    }
                }
                if (!isFinishing()) {
                    delay();
                }
            }
        }, 100);

    }
}
