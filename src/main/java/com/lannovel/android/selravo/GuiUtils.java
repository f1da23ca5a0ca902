/*
 * Each call asks the platform for a system font family by name; the medium weight comes from the
 * sans-serif-medium family at normal style rather than from a style flag.
 */
package com.lannovel.android.selravo;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces: regular, bold and medium weights of the system sans-serif family.
 */
public class GuiUtils {

    private GuiUtils() {
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRobotoMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
