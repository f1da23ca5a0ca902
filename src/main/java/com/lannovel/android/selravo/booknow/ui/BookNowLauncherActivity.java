/*
 * Hosts a multi-screen booking flow as fragments in one container, driven by an ordered list of
 * screen tags. onCreate builds the shared BookNowSession from the intent, the stored locality and
 * the user's profile. It then fills the tag list and shows the first screen. Fragments call
 * initSession with their own tag to move to the next tag in the list. Once the session's flowState
 * is a finish state, initSession instead clears the back stack and shows a single success or
 * failure screen. The session and tag list survive recreation through the saved state, and a back
 * stack listener turns stack depth into progress-bar percent.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.model.BooknowData;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.ui.widgets.ServicesInfoDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BookNowLauncherActivity extends BaseJsonActivity implements
        IBookNowSessionController {

    public static String extraModel = "extra_model";
    public static String extraFromScreen = "extra_from_screen";
    private final String tag = BookNowLauncherActivity.class.getSimpleName();
    private final int errorCode = 1001;
    private final String bookNowKey = "bundle_book_now_key";
    private final String flowListKey = "bundle_book_now_flow_list_key";
    /**
     * Session shared with the fragments through getSession; it is written to the saved state and
     * restored from it on recreation.
     */
    private BookNowSession session;
    /**
     * Ordered screen tags: the position in the list decides which screen follows which, and the
     * list size is the denominator of the progress bar.
     */
    private ArrayList<String> flowList = new ArrayList<>();
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Tag from an initSession call that could not finish the flow because fragment state was
     * already saved; onResumeFragments replays it once.
     */
    private String pendingScreenTag;

    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public final void onBackStackChanged() {
            LogUtils.logDebug(tag);

            int pos = getSupportFragmentManager().getBackStackEntryCount();
            LogUtils.logDebug(tag);

            // Progress is stack depth over flow length in percent, with integer division. Two
            // entries in a four-tag flow give 2*100/4 = 50. After a finish, one entry over the one
            // result tag gives 100.
            progressBar.setProgress((pos * 100) / flowList.size());
        }
    };

    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(tag);
        setContentView(R.layout.activity_book_now_launcher);
        // Coloring the status bar needs API 21. The window flags let the window draw the bar
        // background itself in the dark primary theme color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
        }

        toolbar = findViewById(R.id.appToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Only a fresh start builds the session. On recreation the session and tag list come from
        // the bundle and the fragment manager restores the screens itself, so no transaction is
        // committed there.
        if (savedInstanceState == null) {
            LogUtils.logDebug(tag);
            session = new BookNowSession(this, getIntent());
            MyData myData = MyData.getInstance(this);
            String cityLocalityJson = myData.getLocation();
            long cityServices = myData.getCityServices();

            long currentCityId = ServicesContext.INSTANCE.factory.getUserInfo().getCityId();
            // A stored locality is reused only when the city saved alongside it equals the user's
            // current city; otherwise the stored locality is cleared. Example: saved city 5 and
            // current city 7 set the location to null and leave session.locality unset.
            if (cityLocalityJson != null && !cityLocalityJson.isEmpty()) {
                LocalityItem localityItem = GsonHelper.fromJson(myData.getLocation(),
                        LocalityItem.class);
                if (cityServices == currentCityId) {
                    session.locality = localityItem;
                } else {
                    myData.setLocation(null);
                }
            }
            // The current city id is stored as session.cityId and as the saved city, for the
            // comparison above on the next launch.
            long cityId = session.cityId = ServicesContext.INSTANCE.factory.getUserInfo().getCityId();
            MyData.getInstance(session.context).setCityServices(cityId);
            LogUtils.logDebug(tag);

            String consumerName = ServicesContext.INSTANCE.factory.getUserInfo().getName();
            String mobile = ServicesContext.INSTANCE.factory.getUserInfo().getMobile();
            String email = ServicesContext.INSTANCE.factory.getUserInfo().getEmail();

            // Each profile field is copied only when non-empty, so blank values leave the
            // session's own values in place; the mobile string is parsed into a long.
            if (!TextUtils.isEmpty(consumerName)) {
                session.consumerDetails.setConsumerName(consumerName);
            }
            if (!TextUtils.isEmpty(mobile)) {
                session.consumerDetails.setMobileNumber(Long.parseLong(mobile));
            }
            if (!TextUtils.isEmpty(email)) {
                session.consumerDetails.setConsumerEmail(email);
            }

            // The launcher screen is always first. The other three screens are added only when
            // booking is enabled, so a disabled flow has a one-tag list and nothing follows the
            // launcher.
            flowList.add(BookNowLauncherFragment.TAG);
            if (session.bookNowModel.isBookNowEnable()) {
                flowList.add(BookNowUserDetailsFragment.TAG);
                flowList.add(BookNowServicesListingParentFragment.TAG);
                flowList.add(BookNowCheckoutFragment.TAG);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, BookNowLauncherFragment.newInstance());
            // The first screen also goes on the back stack, which is why onBackPressed finishes
            // the activity at depth one instead of popping to an empty container.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            session = (BookNowSession) savedInstanceState.get(bookNowKey);
            flowList = savedInstanceState.getStringArrayList(flowListKey);
        }
        progressBar = findViewById(R.id.book_now_progress);
        setToolbarTitle(session.bookNowModel.getLinkName());
    }

    /**
     * Sets the toolbar title. An empty title falls back to the model's link name, and if that is
     * empty too the current text is left unchanged.
     */
    public final void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView toolbarText = toolbar.findViewById(R.id.tvToolbarTitle);
            if (toolbarText != null) {
                if (!TextUtils.isEmpty(title)) {
                    toolbarText.setText(title);
                } else if (session != null && session.bookNowModel != null && !TextUtils.isEmpty(session.bookNowModel.getLinkName())) {
                    toolbarText.setText(session.bookNowModel.getLinkName());
                }
            }
        }
    }

    /**
     * Shows the subtitle view with the given text, or hides it entirely when the text is null or
     * empty.
     */
    public final void setToolbarSubtitle(String title) {
        if (toolbar != null) {
            TextView toolbarText = toolbar.findViewById(R.id.tvToolbarSubTitle);
            if (toolbarText != null) {
                if (!TextUtils.isEmpty(title)) {
                    toolbarText.setText(title);
                    toolbarText.setVisibility(View.VISIBLE);
                } else {
                    toolbarText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the session as a Parcelable and the tag list as a string list, under the same
        // keys that onCreate reads back.
        outState.putParcelable(bookNowKey, session);
        outState.putStringArrayList(flowListKey, flowList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The pending tag is copied and cleared before initSession runs, so a call that defers
        // again stores a fresh value instead of having it wiped.
        if (pendingScreenTag != null) {
            String screenTag = pendingScreenTag;
            pendingScreenTag = null;
            initSession(screenTag);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            LogUtils.logDebug(tag);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Advances the flow from the caller's screen tag. Normally the next tag comes from the flow
     * list, and its fragment replaces the container on a named back stack entry. In a finish state
     * the flow list becomes the single success or failure tag, and every back stack entry is
     * popped synchronously before that screen is shown. If state is already saved, this finish
     * path is deferred to onResumeFragments, since popBackStackImmediate is not allowed then.
     */
    @Override
    public final void initSession(String currentScreenTag) {
        LogUtils.logDebug(tag);
        LogUtils.logDebug(tag);

        String nextFragmentTAG = getNextFragmentTAG(currentScreenTag);
        LogUtils.logDebug(tag);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("book_now_back_stack");
        if (session.flowState == BookNowSession.Session_Flow_State.FINISH_WITH_SUCCESS ||
                session.flowState == BookNowSession.Session_Flow_State.FINISH_WITH_FAILURE) {
            if (getSupportFragmentManager().isStateSaved()) {
                pendingScreenTag = currentScreenTag;
                return;
            }
            if (session.flowState == BookNowSession.Session_Flow_State.FINISH_WITH_SUCCESS) {
                nextFragmentTAG = BookNowSuccessFragment.TAG;
                flowList.clear();
                flowList.add(BookNowSuccessFragment.TAG);
            } else {
                flowList.clear();
                flowList.add(BookNowFailureFragment.TAG);
                nextFragmentTAG = BookNowFailureFragment.TAG;
            }
            // Pops until the stack is empty, so back from the result screen finishes the activity.
            // The transaction begun above is committed after the pops and adds the one remaining
            // entry.
            while (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            LogUtils.logDebug(tag);
        }

        Fragment nextFragment = getFragmentByTAg(nextFragmentTAG);
        transaction.replace(R.id.container, nextFragment);
        transaction.commitAllowingStateLoss();
    }

    /** Returns the tag following the given one in the flow list, or null if there is none. */
    private String getNextFragmentTAG(String currentTAG) {
        LogUtils.logDebug(tag);
        if (flowList.contains(currentTAG)) {
            // Example: with [launcher, details, listing, checkout], details sits at index 1 and
            // gives index 2, the listing tag. Checkout gives 4, which equals the size and falls
            // through to null.
            int nextIndex = flowList.indexOf(currentTAG) + 1;
            if (nextIndex < flowList.size()) {
                return flowList.get(nextIndex);
            }
        }
        LogUtils.logDebug(tag);
        return null;
    }

    /**
     * Maps a flow tag to a new fragment instance; an unknown tag yields null. Only the success
     * screen gets arguments: a BooknowData snapshot of the booking id and number, service name,
     * consumer name, date and slot start. Each of these is copied only when its part of the
     * session is non-null.
     */
    private Fragment getFragmentByTAg(String fragmentTag) {
        LogUtils.logDebug(tag);
        Fragment fragment = null;
        if (fragmentTag.equals(BookNowLauncherFragment.TAG)) {
            fragment = BookNowLauncherFragment.newInstance();
        } else if (fragmentTag.equals(BookNowUserDetailsFragment.TAG)) {
            fragment = BookNowUserDetailsFragment.newInstance();
        } else if (fragmentTag.equals(BookNowServicesListingParentFragment.TAG)) {
            fragment = BookNowServicesListingParentFragment.newInstance();
        } else if (fragmentTag.equals(BookNowCheckoutFragment.TAG)) {
            fragment = BookNowCheckoutFragment.newInstance();
        } else if (fragmentTag.equals(BookNowSuccessFragment.TAG)) {
            BooknowData booknowData = null;
            if (session != null) {
                booknowData = new BooknowData();
                if (session.bookingDetails != null) {
                    booknowData.setBookingId(session.bookingDetails.getBookingId());
                    booknowData.setBookingNumber(session.bookingDetails.getBookingNumber());
                }
                if (session.bookNowModel != null) {
                    booknowData.setServiceName(session.bookNowModel.getLinkName());
                }
                if (session.consumerDetails != null) {
                    booknowData.setConsumerName(session.consumerDetails.getConsumerName());
                }
                if (session.selectedDate != null) {
                    booknowData.setDateTimestamp(session.selectedDate.getDate());
                }
                if (session.selectedTime != null) {
                    booknowData.setSlotStartTime(session.selectedTime.getSlotStartTime());
                }
            }
            fragment = BookNowSuccessFragment.newInstance(booknowData);
        } else if (fragmentTag.equals(BookNowFailureFragment.TAG)) {
            fragment = BookNowFailureFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Back first pops one step from the child back stack of a visible fragment that has entries.
     * Only when no such fragment has entries does it pop the activity's own stack, and at depth
     * one it finishes the activity.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logDebug(tag);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        //Show inner fragments

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                FragmentManager childFragMan = fragment.getChildFragmentManager();
                if (childFragMan.getBackStackEntryCount() > 0) {
                    LogUtils.logDebug(tag);
                    childFragMan.popBackStack();
                    return;
                }
            }
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (getIntent().getAction() != null && getIntent().getAction() == (Intent.ACTION_VIEW)) {
                LogUtils.logDebug(tag);
            }
            finish();
        }
    }

    @Override
    public final BookNowSession getSession() {
        return session;
    }

    /**
     * Shows a modal loading dialog with an optional description, whose text view is hidden when
     * the description is empty. Touches outside the dialog do not dismiss it, and the key listener
     * returns false, so keys keep their default handling. Each call builds a new dialog and
     * overwrites the field.
     */
    @Override
    public final void resumeSession(String description) {
        LogUtils.logDebug(tag);
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_show_loading_dialog);
        TextView textView = loadingDialog.findViewById(R.id.loading_desc);
        if (TextUtils.isEmpty(description)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(description);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.cnb_menuitem_default_color)));
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        loadingDialog.show();
    }

    /**
     * Dismisses the latest loading dialog if it is showing; it does nothing when no dialog was
     * ever created.
     */
    @Override
    public final void clearSession() {
        LogUtils.logDebug(tag);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Shows an information dialog with the given title and description and no action or click
     * listener. It goes through getFragmentManager, not the support manager that holds the flow
     * screens.
     */
    @Override
    public final void updateSession(String title, String description) {
        ServicesInfoDialogFragment servicesInfoDialogFragment = new ServicesInfoDialogFragment();
        servicesInfoDialogFragment.setDialogClickListener(null);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("action", null);
        servicesInfoDialogFragment.setArguments(bundle);
        servicesInfoDialogFragment.show(getFragmentManager(), ServicesInfoDialogFragment.TAG);
    }

    @Override
    public void onDestroy() {
        // Removes the listener registered in onCreate, so back stack changes no longer reach the
        // progress bar.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        LogUtils.logDebug(tag);
        super.onDestroy();
    }
}
