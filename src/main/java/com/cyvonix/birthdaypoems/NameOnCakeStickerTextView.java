package com.cyvonix.birthdaypoems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The name written on a cake. It is added to the cake's canvas FrameLayout and placed over a box
 * of the cake image, in pixels, with the text centred in that box. Its tilt comes from
 * View.setRotation, set by the activity.
 */
public class NameOnCakeStickerTextView extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable frame;

    public NameOnCakeStickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The selection frame: a plain border around the box
        frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(2, Color.GRAY);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * The size in pixels.
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * A colour such as "#601919".
     */
    public void setColor(String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * Places the sticker over the box from (x1, y1) to (x2, y2) of its parent, in pixels.
     */
    public void reCenter(float x1, float x2, float y1, float y2) {
        LayoutParams params = new LayoutParams((int) (x2 - x1), (int) (y2 - y1));
        params.leftMargin = (int) x1;
        params.topMargin = (int) y1;
        setLayoutParams(params);
    }

    /**
     * Keeps the caption on one line.
     */
    public void setTextLines() {
        textView.setSingleLine(true);
    }

    public void setControlItemsHidden(boolean hidden) {
        setBackground(hidden ? null : frame);
    }

    public void removeTextView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
