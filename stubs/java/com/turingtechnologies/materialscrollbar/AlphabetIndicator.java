/*
 * Stand-in (materialscrollbar, see MaterialScrollBar): the bubble that shows the letter of the row
 * the scrollbar's handle is dragged to.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3F51B5);
    }
}
