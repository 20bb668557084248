// Stand-in for the Google Mobile Ads SDK's AdSize: a width and height in dp, no network.
// SMART_BANNER is full width (-1) by 50 dp. The adaptive size keeps the width it is given and
// takes as height widthDp / 8, clamped to 50..90 dp (e.g. 320 -> 50, 392 -> 50, 600 -> 75,
// 800 -> 90).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /**
     * Fixed at 50 dp; the real smart banner's height depends on screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return (widthDp < 0 ? "FULL_WIDTH" : String.valueOf(widthDp)) + "x" + heightDp + "dp";
    }
}
