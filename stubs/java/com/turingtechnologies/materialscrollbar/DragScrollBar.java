/*
 * Stand-in (materialscrollbar, see MaterialScrollBar): the scrollbar whose handle is dragged, as
 * layouts declare it.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;

public class DragScrollBar extends MaterialScrollBar {

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
