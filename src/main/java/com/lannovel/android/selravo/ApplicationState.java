/*
 * Reports whole-app foreground and background changes to registered listeners by watching activity
 * resume and pause events. A pause schedules a background check one second later, and a resume
 * cancels that check. Moving between activities, which pauses one and resumes the next within the
 * second, therefore raises no event.
 */
package com.lannovel.android.selravo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationState implements Application.ActivityLifecycleCallbacks {
    /**
     * Created and registered on the first getInstance call; later calls ignore their application
     * argument.
     */
    private static ApplicationState instance;
    private boolean inForeground = false;
    private boolean paused = true;
    /**
     * A Handler built without a Looper binds to the current thread's Looper, so the first
     * getInstance call must run on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added while a notification loop is iterating.
     */
    List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable delayedStopTask;
    public static final String TAG = ApplicationState.class.getName();

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public static ApplicationState getInstance(Application application) {
        if (instance == null) {
            instance = new ApplicationState();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // On a cold start, inForeground is false, so the first resume fires onBecameForeground.
        // Going from activity A to B, B resumes while inForeground is still true, so nothing
        // fires.
        boolean wasBackground = !inForeground;
        inForeground = true;

        if (delayedStopTask != null) {
            handler.removeCallbacks(delayedStopTask);
        }

        if (wasBackground) {
            for (Listener listener : listeners) {
                try {
                    // Exceptions from a listener are swallowed so that the remaining listeners are
                    // still notified.
                    listener.onBecameForeground();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (delayedStopTask != null) {
            handler.removeCallbacks(delayedStopTask);
        }

        // Each pause replaces the pending task, so only the latest pause can trigger a background
        // event.
        delayedStopTask = new Runnable() {
            @Override
            public void run() {
                // Rechecking paused at run time means a resume that lands after the task was
                // posted blocks the background event.
                if (inForeground && paused) {
                    inForeground = false;
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        // One-second grace period before the app counts as backgrounded.
        handler.postDelayed(delayedStopTask, 1000);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
