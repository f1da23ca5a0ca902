package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class AttributesListVew extends ListView {
    boolean expanded = false;

    public AttributesListVew(Context context) {
        super(context);
    }

    public AttributesListVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributesListVew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The huge AT_MOST hint makes ListView measure every row. Pinning the layout height to
        // that total stops it from scrolling internally.
        if (expanded) {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Needs layout params already set. The height stays fixed after expanded is cleared.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * No layout is requested, so the change applies at the next measure pass.
     */
    public void setExpanded(boolean b) {
        expanded = b;
    }
}
