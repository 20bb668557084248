/*
 * Draws a name as a TextView that fills a FrameLayout; the layout's size and margins form its box
 * on the parent. Every setter that can change the text's width calls fit, so the setters may come
 * in any order. Before reCenter sets layout params, fit uses the maximum size unchanged;
 * afterwards it shrinks the size to the box width. The gray border is a background that
 * setControlItemsHidden switches on and off.
 */
package com.cyvonix.birthdaypoems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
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
    // The size passed by the activity: the largest that the name is drawn at
    private float maxSize;

    public NameOnCakeStickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        // Centred gravity with font padding off centres the glyphs themselves in the box, not the
        // padded line height.
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The selection frame: a plain border around the box
        frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        // A 2-pixel gray stroke on a transparent fill, so only the border shows.
        frame.setStroke(2, Color.GRAY);
    }

    public void setText(String text) {
        textView.setText(text);
        fit();
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
        fit();
    }

    /**
     * The size in pixels. A name wider than the box at this size is drawn smaller, just enough to fit.
     */
    public void setTextSize(int size) {
        maxSize = size;
        fit();
    }

    /**
     * Trial sizes are measured on a copy of the TextView's paint, so they never touch the shown
     * text. A name too wide at maxSize is scaled by box/width and floored. It then drops one pixel
     * at a time until it fits or reaches 1, because width is not exactly proportional to size.
     * Example: maxSize 100, box 300 and width 400 give floor(100 × 300 / 400) = 75, then 74 if
     * still wider than 300.
     */
    private void fit() {
        if (maxSize <= 0) {
            return;
        }
        float size = maxSize;
        if (getLayoutParams() != null) {
            // Only the width is checked; the TextView's own padding is taken off the box first.
            int box = getLayoutParams().width - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
            String text = textView.getText().toString();
            TextPaint paint = new TextPaint(textView.getPaint());
            paint.setTextSize(size);
            float width = paint.measureText(text);
            if (width > box) {
                size = (float) Math.floor(size * box / width);
                paint.setTextSize(size);
                while (size > 1 && paint.measureText(text) > box) {
                    paint.setTextSize(--size);
                }
            }
        }
        // Always set in pixels, so the number given to setTextSize is read as pixels, not sp.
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
        // The casts truncate, so x1 = 10.7 and x2 = 110.2 give leftMargin 10 and width (int) 99.5
        // = 99.
        LayoutParams params = new LayoutParams((int) (x2 - x1), (int) (y2 - y1));
        params.leftMargin = (int) x1;
        params.topMargin = (int) y1;
        setLayoutParams(params);
        // fit runs after the new params are in place, so the shrink is worked out for the new box
        // width.
        fit();
    }

    /**
     * Keeps the caption on one line.
     */
    public void setTextLines() {
        textView.setSingleLine(true);
    }

    public void setControlItemsHidden(boolean hidden) {
        // Hiding the controls drops the background entirely, so no border is drawn.
        setBackground(hidden ? null : frame);
    }

    public void removeTextView() {
        // Does nothing when the view is not attached, so calling it twice is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
