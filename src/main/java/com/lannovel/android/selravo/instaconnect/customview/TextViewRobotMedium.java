/*
 * TextView that always draws in the Roboto Medium typeface from GuiUtils. Each constructor applies
 * it, and both setTypeface overloads replace whatever face or style they are given with it.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannovel.android.selravo.GuiUtils;

public class TextViewRobotMedium extends TextView {
    public TextViewRobotMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public TextViewRobotMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);

    }

    public TextViewRobotMedium(Context context) {
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        setTypeface(GuiUtils.getRobotoMediumTypeface(context));
    }

    /**
     * Not an override of any TextView method; the style argument is ignored.
     */
    public void setTypeface(int style) {

        super.setTypeface(GuiUtils.getRobotoMediumTypeface(getContext()));
    }

    /**
     * Both the given face and the style are dropped, so bold or italic requests have no effect.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
       super.setTypeface(GuiUtils.getRobotoMediumTypeface(getContext()));
    }
}
