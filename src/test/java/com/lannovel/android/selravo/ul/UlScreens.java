/*
 * Shared base for the ul tests. JUnit runs startBackend before and stopBackend after every test in
 * a subclass, so each test gets its own backend and a freshly set selravo.backend property. The
 * static helpers open activities the way Android would. route resolves an implicit intent through
 * the package manager and opens it explicitly, and openLink builds such an intent for an app link.
 * next opens whatever an activity started last, and shows checks the screen's text.
 */
package com.lannovel.android.selravo.ul;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lannovel.android.api.LannovelNetwork;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.ServicesContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the ul tests share: the stub backend, the network context the app sets once its terms are
 * accepted, and opening links and started activities as Android routes them.
 */
public abstract class UlScreens {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Runs before every test, so a server left over from an earlier test is never reused.
        backend = Backend.start();
        LannovelNetwork.setContext(ServicesContext.INSTANCE.factory.getLannovelContext());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The activity the manifest routes the intent to, opened with it. */
    static Activity route(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Flags 0 rather than MATCH_DEFAULT_ONLY, so filters without CATEGORY_DEFAULT still match.
        // This gives null when no filter fits, which the assert turns into a failure naming the
        // intent.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing opens " + intent, target);
        // The copy keeps the action, data and extras and only adds the resolved class, so the
        // opened activity sees the intent the caller built.
        return AppScreens.open(new Intent(intent).setClassName(context, target.activityInfo.name));
    }

    /** An app link opened as UrlHandler opens internal links. */
    static Activity openLink(String link) throws Exception {
        // setPackage confines resolution to this app's own manifest, so another app's filter can
        // never be chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("Internal", true);
        return route(intent);
    }

    /** The activity the given one started last, opened. */
    static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        // An intent with a component is opened as is, while one without is routed through the
        // manifest. getNextStartedActivity removes the intent it returns, so calling next twice on
        // the same activity does not open the same intent twice.
        return started.getComponent() == null ? route(started) : AppScreens.open(started);
    }

    static boolean shows(Activity activity, String text) {
        return AppScreens.text(activity).contains(text);
    }
}
