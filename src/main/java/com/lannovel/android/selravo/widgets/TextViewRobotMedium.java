/*
 * TextView fixed to the Roboto Medium typeface from GuiUtils, applied in every constructor.
 */
package com.lannovel.android.selravo.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannovel.android.selravo.GuiUtils;

public class TextViewRobotMedium extends TextView {

    public TextViewRobotMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        this.setTypeface(GuiUtils.getRobotoMediumTypeface(context));
    }

    /**
     * Both overloads ignore their arguments, so no style or typeface request can replace Roboto
     * Medium.
     */
    public void setTypeface(int style) {
        super.setTypeface(GuiUtils.getRobotoMediumTypeface(getContext()));
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        super.setTypeface(GuiUtils.getRobotoMediumTypeface(getContext()));
    }
}
