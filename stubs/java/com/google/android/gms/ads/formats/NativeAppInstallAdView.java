// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAdView: a plain FrameLayout (the root
// of the app's ad_app_install layout) that remembers its asset views and its ad; no tracking.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View headlineView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setPriceView(View view) {
        this.priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    /**
     * Only stores the ad, which nothing in this stub reads back. In the Google Mobile Ads SDK,
     * setNativeAd ties the ad to this view so that impressions are recorded and taps on the
     * registered asset views are reported as clicks.
     */
    public void setNativeAd(NativeAppInstallAd ad) {
        this.nativeAd = ad;
    }
}
