/*
 * Keeps a TextView on the app's regular and bold typefaces from GuiUtils, mapping style requests
 * onto those two faces instead of the platform's.
 */
package com.lannovel.android.selravo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {

    /**
     * Only this constructor applies the regular typeface at creation; the one- and two-argument
     * ones keep whatever TextView sets.
     */
    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(GuiUtils.getRegularTypeface(context));
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustom(Context context) {
        super(context);
    }

    /**
     * ITALIC throws here, while the two-argument overload below falls back to regular; other
     * styles such as BOLD_ITALIC change nothing.
     */
    public void setTypeface(int style) {
        if (style == Typeface.NORMAL) {
            super.setTypeface(GuiUtils.getRegularTypeface(this.getContext()));
        } else if (style == Typeface.ITALIC) {
            throw new UnsupportedOperationException("Italic for Roboto not supported. Please add italic ttf");
        } else if (style == Typeface.BOLD) {
            super.setTypeface(GuiUtils.getBoldTypeface(this.getContext()));
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if (style == Typeface.NORMAL) {
            super.setTypeface(GuiUtils.getRegularTypeface(this.getContext()));
        } else if (style == Typeface.ITALIC) {
            super.setTypeface(GuiUtils.getRegularTypeface(this.getContext()));
        } else if (style == Typeface.BOLD) {
            super.setTypeface(GuiUtils.getBoldTypeface(this.getContext()));
        }
    }
}
