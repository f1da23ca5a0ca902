/*
 * A layout wrapper exposing one RecyclerView, found after inflation, for callers to configure and
 * fill. It sets no adapter or layout manager itself.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.ul.R;

public class OtherServicesWidget extends LinearLayout {

    /**
     * Public and null until onFinishInflate runs, so callers must wait for inflation before
     * setting an adapter or layout manager on it.
     */
    public RecyclerView recyclerView;

    public OtherServicesWidget(Context context) {
        super(context);
    }

    public OtherServicesWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherServicesWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OtherServicesWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = findViewById(R.id.recycler_view);
    }
}
