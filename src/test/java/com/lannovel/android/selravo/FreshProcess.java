/*
 * Before each test's Application is set up, Robolectric calls onSetupApplicationState. It walks a
 * fixed list of class names and sets their static reference fields back to null. A class that has
 * not been initialized in this JVM is skipped, because its statics are still at their defaults and
 * writing them would run its static initializer. The Unsafe instance comes from a reflective read
 * of its private singleton field, and it is used only for the initialization check.
 */
package com.lannovel.android.selravo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part of a launch: Android starts the app in a new process, so its singletons start
 * empty, where Robolectric keeps a class's static state from one test to the next. Before each
 * test's Application is created, this empties the process-wide singletons of the app's classes
 * (every static, non-final reference field of the classes below). Registered through
 * META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    /**
     * These are fully qualified names looked up with Class.forName. A name that no longer resolves
     * throws ClassNotFoundException, which is rethrown as IllegalStateException and stops every
     * test's setup.
     */
    private static final String[] SINGLETONS = {
            "com.lannovel.android.network.RequestManager",
            "com.lannovel.android.api.TokenManager",
            "com.lannovel.android.api.LannovelNetwork",
            "com.lannovel.android.api.services.UploadService",
            "com.lannovel.android.analytics.AnalyticsManager",
            "com.lannovel.android.analytics.AnalyticsSQLiteHelper",
            "com.lannovel.android.analytics.EventDatabaseHelper",
            "com.lannovel.android.chat.LannovelChatManager",
            "com.lannovel.android.selravo.ApplicationState",
            "com.lannovel.android.selravo.ads.AdsPreference",
            "com.lannovel.android.selravo.base.manager.QsBaseModuleManager",
            "com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager",
            "com.lannovel.android.selravo.database.DatabaseHandler",
            "com.lannovel.android.selravo.instaconnect.helpers.APIHelper",
            "com.lannovel.android.selravo.instaconnect.helpers.MyData",
            "com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton",
            "com.lannovel.android.selravo.persistence.QSSharedPref",
            "com.lannovel.android.selravo.persistence.ServicePreference",
            "com.lannovel.android.selravo.ul.session.FilterSession",
            "com.lannovel.android.selravo.utils.ServicesManager",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                // Passing false for initialize loads the class without running its static
                // initializer, so the check on the next line sees its true state.
                Class<?> type = Class.forName(name, false, FreshProcess.class.getClassLoader());
                // shouldBeInitialized is true while the class's static initializer has not run
                // yet. Field.set would trigger that initializer, so such classes are left as they
                // are.
                if (unsafe().shouldBeInitialized(type)) {
                    continue; // not used yet in this JVM: nothing to empty
                }
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static finals cannot be written through reflection, and a primitive field
                    // cannot take null, so both are skipped. String fields are left alone as well,
                    // which means only object references such as instances, caches and listeners
                    // go back to null.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && !field.getType().isPrimitive() && field.getType() != String.class) {
                        field.setAccessible(true);
                        // The null receiver addresses the static field. setAccessible on the line
                        // above lets private fields be written.
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, including a missing class, aborts setup instead of
                // letting a test run with state left over from an earlier test.
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("removal")
    private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (sun.misc.Unsafe) field.get(null);
    }
}
