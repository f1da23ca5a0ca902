/*
 * A layout holding a view pager and a tab layout that are looked up once inflation finishes. They
 * are exposed as public fields, together with two tab titles and a pager adapter field. This class
 * neither creates the pager adapter nor connects the tabs, so pagerAdapter stays null until a
 * caller assigns it.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.widgets.CustomViewPager;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.adapter.SmeDetailsPagerAdapter;

public class SmeDetailsAndDescriptionWidget extends LinearLayout {

    public static final String logTag = LogUtils.makeTag(SmeDetailsAndDescriptionWidget.class.getSimpleName());
    /**
     * Two fixed titles, "DETAILS" and "ABOUT US", in that order.
     */
    public String[] tabTitles = {"DETAILS", "ABOUT US"};
    public CustomViewPager viewPager;
    public TabLayout tabLayout;
    public SmeDetailsPagerAdapter pagerAdapter;

    public SmeDetailsAndDescriptionWidget(Context context) {
        super(context);
    }

    public SmeDetailsAndDescriptionWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmeDetailsAndDescriptionWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmeDetailsAndDescriptionWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views are null until this point, so callers can only wire them after inflation.
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);

    }

}
