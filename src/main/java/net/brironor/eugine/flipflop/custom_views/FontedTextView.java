/*
 * Text view that picks a typeface from the context's locale language and adds a dark offset
 * shadow. The font is applied at construction and again before every setText call.
 */
package net.brironor.eugine.flipflop.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.ui.AppUtils;
import app.ui.FontLoader;

public class FontedTextView extends AutoResizeTextView2 {
    public FontedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

//Utils

    private void applyStyle() {
        applyFont();
        setShadowLayer(7.0f, 3.5f, 3.5f, Color.parseColor("#98000000"));
    }

    private void applyFont() {
        // "en" and "ru" need exact matches, while any language code containing "zh" gets the
        // default typeface in bold. Every other language uses the multilingual font.
        if (AppUtils.getLocale(getContext()).getLanguage().equals("en")) {
            setTypeface(FontLoader.loadTypeface(getContext(), FontLoader.FontType.FONT_EN));
        } else if (AppUtils.getLocale(getContext()).getLanguage().equals("ru")) {
            setTypeface(FontLoader.loadTypeface(getContext(), FontLoader.FontType.FONT_RUSSIAN));
        } else if (AppUtils.getLocale(getContext()).getLanguage().contains("zh")) {
            setTypeface(null, Typeface.BOLD);
        } else {
            setTypeface(FontLoader.loadTypeface(getContext(), FontLoader.FontType.FONT_MILTILANG));
        }
    }

//Impl
    public FontedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The font is re-chosen on each update, so a locale change shows up the next time the text
        // is set.
        applyFont();
        super.setText(text, type);
    }

}
