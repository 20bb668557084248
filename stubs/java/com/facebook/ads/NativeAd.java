// Stand-in for the Facebook Audience Network's NativeAd: a blank ad, no network, no creatives.
// Its text assets are null and its cover image is 1200 x 628 with no pixels. It keeps its
// listener and the views it was registered with, and never calls the listener.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public final class NativeAd implements Ad {
    private static final NativeAdBase.Image COVER = new NativeAdBase.Image(1200, 628);

    private NativeAdListener listener;
    private View registeredView;

    NativeAd() {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public NativeAdBase.Image getAdCoverImage() {
        return COVER;
    }

    /**
     * Keeps only view and ignores the rest; unlike the real ad, no clicks or impressions are ever
     * tracked or reported.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        this.registeredView = view;
    }

    public void unregisterView() {
        this.registeredView = null;
    }
}
