// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's code
// run and does no ad work of its own.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: a load makes the ad loaded without any network call; show uses it up and, having no
 * screen, closes it at once through the listener.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
