// Stand-in for the Facebook Audience Network's NativeAdsManager: no network. loadAds posts
// onAdsLoaded on the main looper; from then on nextNativeAd() cycles through as many blank
// NativeAds as were requested (null before the load, or when none were requested).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdsManager {
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = Math.max(0, count);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the flag and never calls onAdError; the real manager loads over the network and
     * reports failures there.
     */
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            next = 0;
            for (int i = 0; i < count; i++) {
                ads.add(new NativeAd());
            }
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next);
        next = (next + 1) % ads.size();
        return ad;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
