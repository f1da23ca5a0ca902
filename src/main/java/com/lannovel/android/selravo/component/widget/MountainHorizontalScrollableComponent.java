/*
 * Holds a section title and a list view for a caller to fill. After inflation both views are
 * looked up by id, setTitle writes the text, and the list is exposed publicly so the caller
 * supplies its layout manager and adapter. Nothing here configures the list or hides the section
 * when it is empty.
 */
package com.lannovel.android.selravo.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;

public class MountainHorizontalScrollableComponent extends LinearLayout {
    public final String logTag = LogUtils.makeTag(MountainHorizontalScrollableComponent.class.getSimpleName());
    private TextView titleView;
    /**
     * Public and left unconfigured; it is null until onFinishInflate runs.
     */
    public RecyclerView recyclerView;

    public MountainHorizontalScrollableComponent(Context context) {
        super(context);
    }

    public MountainHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MountainHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MountainHorizontalScrollableComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.section_title);
        recyclerView = findViewById(R.id.partner_horizontal_recyclerview);
    }

    /**
     * Must follow inflation, since titleView is only assigned in onFinishInflate.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


}
