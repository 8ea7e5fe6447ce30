/*
 * Fits text by search. On each size change, text change or explicit setTextSize, fitText lays the
 * text out at falling sizes until it fits the box. It then applies that size without touching the
 * remembered maximum.
 */
package net.brironor.eugine.flipflop.custom_views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text view that shrinks its text size, down from the size it was given, until the text fits its
 * box.
 */
public class AutoResizeTextView2 extends TextView {
    /**
     * The text never shrinks below this many pixels.
     */
    private static final float MIN_TEXT_SIZE = 8.0f;

    /**
     * The size each fit starts from: first the size set in XML or a style, then whatever
     * setTextSize is given from outside.
     */
    private float maxTextSize;

    public AutoResizeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

//Utils

    private void fitText() {
        // The box inside the compound padding, which is the space the text actually lays out in.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the first layout. A side that wraps its content follows the text,
        // so only a box of set size is fitted.
        if (width <= 0 || height <= 0 || maxTextSize <= 0 || getLayoutParams() == null
                || getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                || getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }

        CharSequence text = getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // One pixel per step: from 40 it tries 40, 39 and so on, and if none fits the loop ends at
        // 8.
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            if (layout.getHeight() <= height && layout.getLineCount() <= getMaxLines()
                    && paint.measureText(longestWord(text)) <= width) {
                break;
            }
            size -= 1.0f;
        }

        if (size != getTextSize()) {
            // Calls the superclass directly, because the override would take the shrunk size as
            // the new maximum and run another fit.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private static String longestWord(CharSequence text) {
        String longest = "";
        // Splits on whitespace; empty text yields an empty string, which measures zero.
        String[] words = text.toString().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() > longest.length()) {
                longest = words[i];
            }
        }
        return longest;
    }

//Impl

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The requested size becomes the new ceiling before refitting.
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }
}
