// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's code
// run and does no ad work of its own.
package com.google.android.gms.ads;

/** Stand-in: the banner size. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
