// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's code
// run and does no ad work of its own.
package com.google.android.gms.ads;

/** Stand-in: a request carries nothing, since no network is asked. */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
