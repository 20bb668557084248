// Stand-in for the Facebook Audience Network's MediaView: a plain empty View (it sits in the
// app's ad_unit layout, sized by the app); it never shows media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
