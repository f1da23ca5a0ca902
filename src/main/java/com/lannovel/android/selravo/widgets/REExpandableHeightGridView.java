package com.lannovel.android.selravo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class REExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public REExpandableHeightGridView(Context context) {
        super(context);
    }

    public REExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public REExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When expanded, the height spec passed in is ignored. MEASURED_SIZE_MASK is 0x00ffffff,
        // which leaves the two top mode bits free for AT_MOST.
        if (expanded) {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Writing the measured height into the layout params fixes the grid at its full
            // content height. The view must already have layout params, or this call throws.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This only takes effect on the next measure pass. Nothing here calls requestLayout.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
