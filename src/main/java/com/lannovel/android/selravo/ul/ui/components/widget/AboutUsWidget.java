/*
 * A linear layout holding the about-us text and its view-more button. Both are looked up after
 * inflation into fields that AboutUsReadMoreListener, in the same package, reads and changes
 * directly.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.R;

public class AboutUsWidget extends LinearLayout {
    /**
     * Log tag built by LogUtils.makeTag from the simple class name.
     */
    public static final String TAG = LogUtils.makeTag(AboutUsWidget.class.getSimpleName());
    public TextView aboutUsText;
    TextView viewMoreButton;

    public AboutUsWidget(Context context) {
        super(context);
    }

    public AboutUsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutUsWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AboutUsWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children exist only once inflation finishes, so both fields stay null until this
        // runs. A field also stays null if the layout lacks that id.
        aboutUsText = findViewById(R.id.sme_about_us);
        viewMoreButton = findViewById(R.id.view_more);
    }
}
