/*
 * Fonted text view whose setText stores every text as an editable buffer, ignoring the buffer type
 * the caller passes.
 */
package net.brironor.eugine.flipflop.custom_views;

import android.content.Context;
import android.util.AttributeSet;

public class FontedEditText extends FontedTextView {
    public FontedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

//Impl

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, BufferType.EDITABLE);
    }
}
