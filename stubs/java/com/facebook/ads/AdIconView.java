// Stand-in for the Facebook Audience Network's AdIconView: a plain empty View (it sits in the
// app's ad_unit layout); it never shows an icon.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
