// Stand-in for the Google Mobile Ads SDK's native-ad base type; here it only holds the Image
// type that NativeAppInstallAd.getIcon() names (the stand-in never has an image to give).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public final class NativeAd {
    private NativeAd() {
    }

    public interface Image {
        Drawable getDrawable();
    }
}
