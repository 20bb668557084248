// Stand-in for the Google Mobile Ads SDK's MobileAds entry point: initialize does nothing, and
// every getRewardedVideoAdInstance call returns a new stand-in rewarded ad (no network, no video).
// That ad's loadAd posts "loaded" and onRewardedVideoAdLoaded; show() of a loaded ad uses it up
// at once, then posts opened, started, completed, onRewarded and closed, in that order. show()
// when not loaded does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // Ignores adUnitId and request and never calls onRewardedVideoAdFailedToLoad, which
            // the real ad calls when a load fails.
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                if (listener != null) listener.onRewardedVideoAdOpened();
            });
            main.post(() -> {
                if (listener != null) listener.onRewardedVideoStarted();
            });
            main.post(() -> {
                if (listener != null) listener.onRewardedVideoCompleted();
            });
            main.post(() -> {
                if (listener != null) listener.onRewarded(new RewardItem() {
                });
            });
            main.post(() -> {
                // Closed is posted straight after onRewarded, with no video shown; the real ad
                // closes only when the user dismisses it.
                if (listener != null) listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }
    }
}
