/*
 * A text view that reads the fontType attribute from XML, then applies the default typeface while
 * keeping the style of its current typeface.
 */
package com.product.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        String[] fontNames = {"rubik_medium", "rubik_regular"};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talnorix.flowers.garden.R.styleable.FontTextView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr…R.styleable.FontTextView)");
        // fontType defaults to 0 when absent and indexes a two-entry array, so only 0 and 1 are
        // valid; any other value throws ArrayIndexOutOfBoundsException.
        String fontName = fontNames[typedArray.getInt(com.talnorix.flowers.garden.R.styleable.FontTextView_fontType, 0)];
        typedArray.recycle();
        // Reusing the current style keeps any bold or italic already applied while the typeface is
        // replaced.
        int style = getTypeface().getStyle();
        super.setTypeface(getUseTypeface(), style);
    }

    private final Typeface getUseTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public final void setTypeface(Typeface typeface, int style) {
        super.setTypeface(typeface, style);
    }
}
