// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: the calls the app makes. The
// implementation (no network, no video, callbacks posted on the main looper) is the one
// MobileAds.getRewardedVideoAdInstance returns, a new one per call.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);
}
