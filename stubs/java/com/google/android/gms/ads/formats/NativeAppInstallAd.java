// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd: an ad with no assets (every asset
// getter gives null) and a video controller that never plays anything.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public final class NativeAppInstallAd {
    private final VideoController videoController = new VideoController();

    // public (no-argument) so the stand-in AdLoader in the parent package can make one.
    public NativeAppInstallAd() {
    }

    public CharSequence getHeadline() {
        return null;
    }

    public CharSequence getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return null;
    }

    public CharSequence getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
