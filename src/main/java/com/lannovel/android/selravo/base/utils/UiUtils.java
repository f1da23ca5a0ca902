/*
 * Stateless helpers; each call reads resources or services through the context or activity passed
 * in, and nothing is cached.
 */
package com.lannovel.android.selravo.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Typefaces of chosen and plain rows, tinted icons, the system bars' heights and the keyboard.
 */
public class UiUtils {

    public static Typeface getSelectedTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getNormalTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * The drawable in the colour resource's colour.
     */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so tinting it does not recolour other users of
        // the same resource. A missing drawable resource would throw here.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    private static int dimension(Context context, String name) {
        // getIdentifier returns 0 when the platform has no such dimension, and in that case 0
        // pixels is returned instead of throwing.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
