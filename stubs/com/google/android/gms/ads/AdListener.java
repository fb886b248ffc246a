// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's code
// run and does no ad work of its own.
package com.google.android.gms.ads;

/** Stand-in: told when an interstitial closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
