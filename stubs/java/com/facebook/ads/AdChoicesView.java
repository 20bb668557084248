// Stand-in for the Facebook Audience Network's AdChoicesView: a plain empty View (no icon, no link).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
