/*
 * Drives the app under Robolectric as a user would and reads back what its screens show. launch
 * resolves the launcher intent from the package manager and hands it to open, which builds the
 * named activity through its whole lifecycle; launchAndAcceptTerms then clicks the latest dialog's
 * positive button. await, click and sentCode pump the main looper, because network replies and
 * dialog changes are delivered there and nothing moves on otherwise. text and withText walk the
 * decor view tree depth first and skip any view that isn't VISIBLE, together with all its
 * children.
 */
package com.lannovel.android.selravo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovel.android.backend.VerificationEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user starts it, from the manifest's launcher, and reads what its screens show.
 */
public final class AppScreens {

    private AppScreens() {
    }

    /** The manifest's launcher activity, created, started and resumed. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage answers from the manifest's MAIN/LAUNCHER entry, so the
        // activity started is whichever one the manifest names.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** A first launch: the launcher, with the terms accepted as the user accepts them. */
    public static Activity launchAndAcceptTerms() throws Exception {
        Activity home = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main thread before the activity goes back
        // to the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The activity an intent of the app names, as Android would start it. */
    public static Activity open(Intent intent) throws Exception {
        // The component's class name is loaded by reflection and narrowed to Activity, so the
        // intent must name an explicit component class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity has a laid-out window to search.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run (network replies, layout) until the condition holds, or fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms looper time plus a 10 ms real sleep: the looper clock moves 10 s,
        // and the sleep gives background threads wall time to answer.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked only after an advance, so one that already holds still
            // costs a single 10 ms step.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The code the backend sent to this number, once the verification screen has its reply (the
     * screen's progress dialog closed): a code typed before that is checked without the reply's otpId.
     */
    public static String sentCode(VerificationEndpoints server, String mobile) throws InterruptedException {
        await(() -> server.codeSentTo(mobile) != null && !ShadowDialog.getLatestDialog().isShowing());
        return server.codeSentTo(mobile);
    }

    /** Types the four digits of a code into the verification screen's pin fields. */
    public static void typeCode(Activity verification, String code) {
        // The ids come from the verification module's R; code needs at least four characters, and
        // any past the fourth are ignored, e.g. "4821" puts 4, 8, 2 and 1 into pin1 to pin4.
        int[] pins = {com.lannovel.android.verification.R.id.pin1, com.lannovel.android.verification.R.id.pin2,
                com.lannovel.android.verification.R.id.pin3, com.lannovel.android.verification.R.id.pin4};
        for (int i = 0; i < 4; i++) {
            ((EditText) verification.findViewById(pins[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Clicks the shown view with this text (or the clickable view that holds it). */
    public static void click(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The failure message lists the window's visible text, so the missing label can be
            // compared with what was shown.
            throw new AssertionError("no " + text + " in\n" + text(activity));
        }
        // Text often sits in a child TextView while the listener is on a containing row, so the
        // walk climbs parents until one has a listener, stopping at the top of the tree if none
        // does.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A second idle runs what the listener posted, such as starting an activity or a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the activity's window shows, one line a view. */
    public static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Children are visited in order, so lines follow the layout; an empty TextView falls back to
     * its hint, which makes an empty EditText show its placeholder.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView withText(View root, String wanted) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so a styled text with the same characters also
        // matches; the first match in depth-first order wins.
        if (root instanceof TextView && wanted.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
