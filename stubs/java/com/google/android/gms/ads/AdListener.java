// Stand-in for the Google Mobile Ads SDK's AdListener: a class with empty callbacks that the app
// overrides (and calls super on). The stand-ins post these on the main looper.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
