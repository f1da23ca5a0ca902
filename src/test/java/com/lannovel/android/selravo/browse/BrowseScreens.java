package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.persistence.QSSharedPref;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app run from its launcher against the stub backend, for the screens the home page opens.
 */
public abstract class BrowseScreens {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A returning user who chose this city (babel id) before. */
    static void chooseCity(long cityId, String cityName) {
        QSSharedPref preferences = QSSharedPref.getInstance(RuntimeEnvironment.getApplication());
        preferences.setCityId(cityId);
        preferences.setCityName(cityName);
    }

    /** The launcher's home screen, once its components are shown. */
    static Activity home() throws Exception {
        final Activity home = AppScreens.launch();
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        return home;
    }

    /** The activity the given one started last, opened as Android routes it. */
    static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        if (started.getComponent() == null) {
            Context context = RuntimeEnvironment.getApplication();
            ResolveInfo target = context.getPackageManager().resolveActivity(started, 0);
            assertNotNull("nothing opens " + started, target);
            started = new Intent(started).setClassName(context, target.activityInfo.name);
        }
        return open(started);
    }

    /** The activity an intent names, as Android starts it: resumed, with the window's focus. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Clicks the shown view with this text (or the clickable view that holds it). */
    static void click(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = AppScreens.withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in\n" + AppScreens.text(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown row of the list that holds this text, as a tap on it does. */
    static void clickRow(AbsListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && AppScreens.withText(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(Activity activity, String text) {
        return AppScreens.text(activity).contains(text);
    }
}
