/*
 * A vertical layout that, once inflated, sizes its banner container to the screen height left over
 * after the status bar, navigation bar, banner image and logo, and shows the get-quotes flow
 * fragment inside that container. showQuotesFragment builds the fragment with an index argument of
 * 0 and passes it to replaceFragment. If no fragment with the quotes tag is attached yet,
 * replaceFragment adds it through the host activity's support fragment manager. If one is already
 * attached, it asks that fragment's presenter to refresh instead. The host context must be a
 * LandingPageActivity, because the fragment manager is reached by casting the context to it.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.activity.LandingPageActivity;
import com.lannovel.android.selravo.ul.ui.fragment.GetQuotesFlowFragment;

public class QuestionComponent extends LinearLayout {
    private static final String logTag = LogUtils.makeTag(QuestionComponent.class.getSimpleName());
    private OnClickListener nextButtonClickListener;

    public QuestionComponent(Context context) {
        super(context);
    }

    public QuestionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public QuestionComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        FrameLayout bannerContainer = findViewById(R.id.container);

        // The container height is whatever the system bars and fixed-height siblings leave. For
        // example, a 1920 px screen minus a 126 px navigation bar, a 63 px status bar, a 400 px
        // banner and a 120 px logo gives 1211 px. getDimension returns a float, which the casts
        // truncate.
        int statusBarHeight = UiUtils.getStatusBarHeight(getContext());
        int bannerImageHeight = (int) getResources().getDimension(R.dimen.lp_banner_image_height);
        int logoContainerHeight = (int) getResources().getDimension(R.dimen.logo_height);
        int navigationBarHeight = UiUtils.getNavigationBarHeight(getContext());
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int height = screenHeight - navigationBarHeight - statusBarHeight - bannerImageHeight -
                        logoContainerHeight;
        // The layout params are changed in place without requesting a layout. This works because
        // inflation finishes before the view is first measured.
        bannerContainer.getLayoutParams().height = height;
    }

    public void setNextButtonClickListener(OnClickListener nextButtonClickListener) {
        this.nextButtonClickListener = nextButtonClickListener;
    }

    /**
     * A new fragment is built on every call. When one with the same tag is already attached,
     * replaceFragment drops the new instance and refreshes the existing one.
     */
    public final void showQuotesFragment() {
        Fragment quotesFragment = createQuotesFragment(GetQuotesFlowFragment.CANONICAL_NAME);
        replaceFragment(quotesFragment, GetQuotesFlowFragment.CANONICAL_NAME);
    }
    private void refreshQuotesFragment() {
        // Does nothing if no fragment carries the quotes tag or if that fragment's presenter field
        // is still null.
        GetQuotesFlowFragment quotesFlowFragment = (GetQuotesFlowFragment) getFragmentManager()
                .findFragmentByTag(GetQuotesFlowFragment.CANONICAL_NAME);
        if(quotesFlowFragment != null && quotesFlowFragment.presenter != null) {
            quotesFlowFragment.presenter.refreshData();
        }
    }

    private FragmentManager getFragmentManager() {
        // Throws ClassCastException if the view was inflated with any context other than a
        // LandingPageActivity.
        return  ((LandingPageActivity) getContext()).getSupportFragmentManager();
    }

    private void replaceFragment(Fragment fragment, String fragmentTag) {
        // A null fragment comes from createQuotesFragment when it is given a tag it does not know;
        // that case is only logged.
        if (fragment == null) {
            LogUtils.logDebug(logTag);
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The tag lookup decides between the two paths: an existing fragment is refreshed, and an
        // absent one is added below.
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            //current fragment already exist no need to create new one
            LogUtils.logDebug(logTag);
            refreshQuotesFragment();
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, fragmentTag);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. The cost is that the transaction can be lost if the activity is later
        // restored from that saved state.
        transaction.commitAllowingStateLoss();
    }

    private static Fragment createQuotesFragment(String tag) {
        LogUtils.logDebug(logTag);
        Bundle bundle = new Bundle();
        // Every quotes fragment starts with an "index" argument of 0.
        bundle.putInt("index", 0);

        // Only the quotes tag yields a fragment; any other tag returns null.
        if(GetQuotesFlowFragment.CANONICAL_NAME.equals(tag)) {
            return GetQuotesFlowFragment.newInstance(bundle);
        }

        return null;
    }
}
