// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's code
// run and does no ad work of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in: an empty banner view that never calls a network. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
