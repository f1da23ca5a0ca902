/*
 * Extends ListView so that every item click, after ListView's own handling and the click listener,
 * also scrolls smoothly to the clicked position. The constructors only forward to ListView.
 */
package com.lannovel.android.selravo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list that scrolls the item it is told was clicked into view.
 */
public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = super.performItemClick(view, position, id);
        // Scrolls even when no listener handled the click, and the result from ListView is still
        // returned unchanged.
        smoothScrollToPosition(position);
        return handled;
    }
}
