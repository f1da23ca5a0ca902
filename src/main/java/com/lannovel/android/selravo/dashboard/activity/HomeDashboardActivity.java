/*
 * Shows the user's bookings in two tabs, ongoing then completed, and fetches them again on every
 * resume. loadDashboard hides the pager, shows the spinner and asks GetUserBookingDashBoardTask
 * for data. On success it stores the result in the shared HomeDashboardSession and builds one page
 * per tab, either a list tab or an empty-state fragment; on error it shows a load-failed fragment.
 * The session's sessionCount holds the tab index to select: launch intents, feedback results and
 * page swipes write it, and every reload reads it. Controller methods open detail screens or start
 * feedback under request code 100, whose result triggers a reload.
 */
package com.lannovel.android.selravo.dashboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.ui.BookingDetailsActivity;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardSession;
import com.lannovel.android.selravo.dashboard.fragments.CompletedTab;
import com.lannovel.android.selravo.dashboard.fragments.InProgressTab;
import com.lannovel.android.selravo.dashboard.fragments.ServicesEmptyFragment;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.dashboard.models.HomeDashboard;
import com.lannovel.android.selravo.dashboard.tasks.GetUserBookingDashBoardTask;
import com.lannovel.android.selravo.dashboard.widgets.SlidingTabLayout;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing;
import com.lannovel.android.selravo.ui.ContactInfoCollectionActivity;
import com.lannovel.android.selravo.ul.ui.activity.ResultsListingActivity;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeDashboardActivity extends BaseJsonActivity implements HomeDashboardController {

    /**
     * Keeps fragments and tab titles in two parallel lists. addFragment appends to both, so index
     * i is the same tab in each and getPageTitle(i) labels getItem(i).
     */
    static final class DashboardPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public DashboardPagerAdapter(
                final FragmentManager fm) {

            super(fm);
        }

        /**
         * Tabs appear in the order they are added. loadDashboard adds ONGOING first (position 0)
         * and COMPLETED second (position 1), which matches the 0 and 1 values stored in
         * sessionCount.
         */
        public final void addFragment(final Fragment fragment, final String title) {

            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final Fragment getItem(final int position) {

            return fragments.get(position);
        }

        @Override
        public final int getCount() {

            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(final int position) {

            return titles.get(position);
        }
    }

    /**
     * Holds the last loaded HomeDashboard and sessionCount, the tab index to show after the next
     * load. It is created in onCreate before onNewIntent writes to it. It is package-visible so
     * PageChangeListener can update sessionCount.
     */
    HomeDashboardSession session;

    // Tag for logging
    private String logTag = LogUtils.makeTag(HomeDashboardActivity.class);

    // ViewPager
    private ViewPager viewPager;

    //FrameLayout for network failure
    private FrameLayout failureContainer;
    private ProgressBar progressBar;

    private DashboardPagerAdapter pagerAdapter;

    /**
     * Created once in onCreate, reused by every loadDashboard call, and reset in onDestroy.
     */
    private GetUserBookingDashBoardTask dashboardTask;
    private android.support.v7.widget.Toolbar toolbar;
    /**
     * Hidden when the feedback screen returns under request code 100.
     */
    private LinearLayout inactiveOverlay;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtils.logDebug(logTag);

        setContentView(R.layout.services_home_dashboard_activity);
        // From Lollipop on, the window draws its own system bar background so the status bar can
        // take the dark theme colour. The translucent-status flag is cleared because the colour
        // does not apply while that flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
        }

        session = new HomeDashboardSession();

        // Action bar
        LogUtils.logDebug(logTag);
        toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.services_dashboard_title);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        failureContainer = findViewById(R.id.failure_fragment_container);

        //progress bar
        progressBar = findViewById(R.id.progressBar);

        //ViewPager
        viewPager = findViewById(R.id.vpHomeDashboard);

        // SRC_IN tints the spinner's indeterminate drawable with the same dark theme colour as the
        // status bar while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_primary_dark), PorterDuff.Mode.SRC_IN);

        inactiveOverlay = findViewById(R.id.vInactiveOverlay);

        // Task that loads the user's bookings dashboard
        dashboardTask = new GetUserBookingDashBoardTask(this);

        // Feeds the launching intent through the same extras handling as later intents, so a
        // tab_position or isFinish passed at launch chooses the first tab shown. This call must
        // come after the session is created.
        onNewIntent(getIntent());

        // Ask for a contact number if none has been collected yet
        if (!ServicesHelper.hasAnyContactNumber(this) && savedInstanceState == null) {
            // Runs only when savedInstanceState is null, so recreating the activity after a
            // rotation does not reopen the contact screen. The result returns under request code
            // 600.
            startActivityForResult(new Intent(this, ContactInfoCollectionActivity.class), 600);
        }

    }

    @Override
    public void onNewIntent(final Intent intent) {

        LogUtils.logDebug(logTag);
        super.onNewIntent(intent);

        LogUtils.logDebug(logTag);

        // getExtras is checked as well, because the branches below read values straight from the
        // extras bundle.
        if (null != intent && null != intent.getExtras()) {

            if (intent.hasExtra("tab_position")) {
                final int tabPosition = intent.getExtras().getInt("tab_position");
                session.sessionCount = tabPosition;
            }

            // isFinish is read after tab_position and overrides it. For example, tab_position 0
            // together with isFinish true ends with sessionCount 1, the COMPLETED tab; isFinish
            // false gives 0, the ONGOING tab.
            if (intent.hasExtra("isFinish")) {

                if (intent.getExtras().getBoolean("isFinish")) {
                    session.sessionCount = 1;
                } else {
                    session.sessionCount = 0;
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        LogUtils.logDebug(logTag);

        // Reloading on every resume means that coming back from any screen started here shows
        // fresh bookings.
        loadDashboard();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        LogUtils.logDebug(logTag);

        getMenuInflater().inflate(R.menu.home_dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        LogUtils.logDebug(logTag);

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void loadDashboard() {

        LogUtils.logDebug(logTag);

        // The pager stays hidden and the spinner shown until a callback arrives. Hiding the
        // failure container clears an earlier error view before the retry.
        hideViewPager();

        progressBar.setVisibility(View.VISIBLE);
        failureContainer.setVisibility(View.GONE);

        dashboardTask.loadDashboard(new LannovelNetworkRequest.Callback() {
                                        @Override
                                        public final void onSuccess(final Object response) {

                                            // The response is cast without a type check, so the
                                            // task must deliver a HomeDashboard on success.
                                            final HomeDashboard data = (HomeDashboard) response;
                                            session.setDashboard(data);
                                            LogUtils.logDebug(logTag);
                                            LogUtils.logDebug(logTag);
                                            pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
                                            ServicesEmptyFragment emptyFragment;
                                            // A missing dashboard, a null ongoing list or a list
                                            // of size 0 each select the PAGE_NO_ONGOING_BOOKINGS
                                            // empty fragment. One or more entries select
                                            // InProgressTab.
                                            if (session.getDashboard() == null || session.getDashboard().getInProgressList() == null || session.getDashboard().getInProgressList().size() <= 0) {
                                                emptyFragment = createEmptyFragment(ServicesEmptyFragment.PAGE_NO_ONGOING_BOOKINGS);
                                                pagerAdapter.addFragment(emptyFragment, "ONGOING");
                                            } else {
                                                pagerAdapter.addFragment(new InProgressTab(), "ONGOING");
                                            }

                                            // The completed tab follows the same rule: with no
                                            // completed entries it gets
                                            // PAGE_NO_COMPLETED_BOOKINGS, otherwise CompletedTab.
                                            if (session.getDashboard() == null || session.getDashboard().getCompletedList() == null || session.getDashboard().getCompletedList().size() <= 0) {
                                                emptyFragment = createEmptyFragment(ServicesEmptyFragment.PAGE_NO_COMPLETED_BOOKINGS);
                                                pagerAdapter.addFragment(emptyFragment, "COMPLETED");
                                            } else {
                                                pagerAdapter.addFragment(new CompletedTab(), "COMPLETED");
                                            }
                                            viewPager.setAdapter(pagerAdapter);

                                            final SlidingTabLayout tabLayout = findViewById(R.id.sliding_tab_layout);
                                            // The custom tab layout, text view id and indicator
                                            // colour are set before setViewPager links the strip
                                            // to the pager.
                                            tabLayout.customTabViewLayoutId = R.layout.item_sliding_tab_layout;
                                            tabLayout.customTabViewTextViewId = android.R.id.text1;
                                            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.qb_tab_text_selected));
                                            tabLayout.setVisibility(View.VISIBLE);

                                            tabLayout.setDistributeEvenly(true);
                                            // Zero elevation removes the toolbar shadow between
                                            // the toolbar and the tab strip.
                                            getSupportActionBar().setElevation(0);
                                            tabLayout.setViewPager(viewPager);
                                            // Selects the tab stored in sessionCount and colours
                                            // its title as selected and the other title as normal.
                                            // For example, after an isFinish true result the
                                            // dashboard opens on COMPLETED.
                                            if (session != null) {
                                                viewPager.setCurrentItem(session.sessionCount);
                                                Utils.setTabTextColors(tabLayout, getResources().getColor(R.color.qb_tab_text_selected), getResources().getColor(R.color.qb_tab_text_normal), session.sessionCount);
                                            } else {
                                                Utils.setTabTextColors(tabLayout, getResources().getColor(R.color.qb_tab_text_selected), getResources().getColor(R.color.qb_tab_text_normal), 0);
                                            }
                                            // From here on, swipes update sessionCount through
                                            // PageChangeListener, so the next reload returns to
                                            // the tab the user last viewed.
                                            tabLayout.setOnPageChangeListener(new PageChangeListener(HomeDashboardActivity.this, tabLayout));
                                            tabLayout.setOnTabClickListener(new TabClickListener(HomeDashboardActivity.this));
                                            pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
                                            viewPager = findViewById(R.id.vpHomeDashboard);
                                            showViewPager();

                                            showViewPager();
                                            // Hides the spinner and any failure view once the tabs
                                            // are ready.
                                            failureContainer.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public final void onError(final int statusCode, final String statusMessage) {

                                            // On failure the pager stays hidden and a
                                            // PAGE_LOAD_FAILED empty fragment fills the failure
                                            // container. commitAllowingStateLoss lets the
                                            // transaction proceed even if the callback arrives
                                            // after the activity state has been saved.
                                            failureContainer.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            final ServicesEmptyFragment emptyFragment = createEmptyFragment(ServicesEmptyFragment.PAGE_LOAD_FAILED);
                                            getSupportFragmentManager().beginTransaction().add(R.id.failure_fragment_container, emptyFragment, ServicesEmptyFragment.TAG).commitAllowingStateLoss();
                                        }
                                    }
        );
    }

    private void hideViewPager() {

        viewPager.setVisibility(View.GONE);
    }

    private void showViewPager() {

        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an empty-state fragment and passes the given ServicesEmptyFragment page code under
     * the "page" argument key.
     */
    private ServicesEmptyFragment createEmptyFragment(int page) {
        LogUtils.logDebug(logTag);
        ServicesEmptyFragment fragment = new ServicesEmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes handled here: 100 comes from the feedback screen started by
        // hideInstaconnect and removeInstaconnect. 600 comes from the contact collection started
        // in onCreate. 500 is handled the same way as 600.
        switch (requestCode) {
            // Returned from the feedback screen
            case 100:
                // Clears the spinner and overlay, then applies isFinish as onNewIntent does: true
                // selects COMPLETED (1) and false selects ONGOING (0). With no extra, the previous
                // tab is kept.
                progressBar.setVisibility(View.GONE);
                inactiveOverlay.setVisibility(View.GONE);
                if (null != data && data.hasExtra("isFinish")) {
                    if (data.getExtras().getBoolean("isFinish")) {
                        session.sessionCount = 1;
                    } else {
                        session.sessionCount = 0;
                    }
                }
                loadDashboard();
                break;
            // Returned from contact number collection
            case 600:
                // Any result other than RESULT_OK, including a plain back press, closes the
                // dashboard because no contact number was collected.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.logDebug(logTag);
                    loadDashboard();
                } else {
                    finish();
                }
                break;
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    loadDashboard();
                } else {
                    finish();
                }
        }
    }

    @Override
    public final HomeDashboardSession getSession() {

        return session;
    }

    @Override
    public final void refreshDashboard() {
    }

    @Override
    public final void openInstaconnectDetail(final DashboardInstaconnectModel instaconnectModel) {

        LogUtils.logDebug(logTag);

        Intent detailIntent = new Intent(this, SearchProcessing.class);
        detailIntent.putExtra("searchId",instaconnectModel.searchId);
        detailIntent.putExtra("serviceName",instaconnectModel.serviceName);
        detailIntent.putExtra("searchLocality",instaconnectModel.locality);
        // Opens the search screen for an existing search, identified by its id, service and
        // locality, with isResume set to true.
        detailIntent.putExtra("isResume", true);

        startActivity(detailIntent);
    }

    @Override
    public final void hideInstaconnect(final DashboardInstaconnectModel model) {

        LogUtils.logDebug(logTag);
        // Hiding and removing both open the same feedback screen under request code 100. When it
        // returns, onActivityResult reloads the dashboard.
        Intent feedbackIntent = ServicesHelper.feedbackIntentFromModel(this, model);
        startActivityForResult(feedbackIntent, 100);
    }

    @Override
    public final void removeInstaconnect(final DashboardInstaconnectModel model) {

        LogUtils.logDebug(logTag);
        Intent feedbackIntent = ServicesHelper.feedbackIntentFromModel(this, model);
        startActivityForResult(feedbackIntent, 100);
    }

    @Override
    public final void showInstaconnectDetails(final DashboardInstaconnectModel model) {

        LogUtils.logDebug(logTag);
        Intent intent = new Intent(this, ResultsListingActivity.class);

        intent.putExtra("searchId", model.searchId);
        intent.putExtra("serviceName", model.serviceName);
        intent.putExtra("searchLocality", model.locality);
        intent.putExtra("city", model.city);
        intent.putExtra("feedbackRequired", model.feedbackRequired);
        // fromDashBoard tells the listing screen that it was opened from this dashboard.
        intent.putExtra("fromDashBoard", true);

        // Status 3 adds isFinish true and status 2 adds isFinish false. Any other status adds no
        // isFinish extra.
        if (model.status == 3) {
            intent.putExtra("isFinish", true);
        } else {
            if (model.status == 2) {
                intent.putExtra("isFinish", false);
            }
        }
        startActivity(intent);
    }

    @Override
    public final void openBooknowDetail(DashboardBooknowModel model) {
        LogUtils.logDebug(logTag);
        Intent detailIntent = new Intent(this, BookingDetailsActivity.class);
        detailIntent.putExtra("booknow_model", model);
        startActivity(detailIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the loading task when the activity is destroyed; the null check covers the case
        // where onCreate never assigned it.
        if (dashboardTask != null) {
            dashboardTask.reset();
        }
    }
}
