// Stand-in for the Facebook Audience Network's NativeAdListener: the ad callbacks the app
// implements. The stand-in's blank ads keep the listener but never call it.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
