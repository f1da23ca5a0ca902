/*
 * TextView that swaps requested styles for the app's regular or bold typefaces taken from
 * GuiUtils.
 */
package com.lannovel.android.selravo.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannovel.android.selravo.GuiUtils;

public class TextViewCustom extends TextView {

    /**
     * Only this constructor applies the GuiUtils.getRegularTypeface typeface at construction.
     */
    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(GuiUtils.getRegularTypeface(context));
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustom(Context context) {
        super(context);
    }

    /**
     * Style 0 maps to regular and 1 to bold. Style 2 throws UnsupportedOperationException, and any
     * other value leaves the typeface unchanged.
     */
    public void setTypeface(int style) {
        if (style == 0) {
            super.setTypeface(GuiUtils.getRegularTypeface(getContext()));
        } else if (style == 2) {
            throw new UnsupportedOperationException("Italic for Roboto not supported. Please add italic ttf");
        } else if (style == 1) {
            super.setTypeface(GuiUtils.getBoldTypeface(getContext()));
        }
    }

    /**
     * The typeface passed in is ignored: style 1 gives bold, and styles 0 and 2 give regular, so
     * italic falls back to regular here instead of throwing.
     */
    @Override
    public void setTypeface(Typeface typeface, int style) {
        if (style == 0) {
            super.setTypeface(GuiUtils.getRegularTypeface(getContext()));
        } else if (style == 2) {
            super.setTypeface(GuiUtils.getRegularTypeface(getContext()));
        } else if (style == 1) {
            super.setTypeface(GuiUtils.getBoldTypeface(getContext()));
        }
    }
}
