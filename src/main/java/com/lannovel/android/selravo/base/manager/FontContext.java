/*
 * Declares the regular, bold and light typefaces the host supplies.
 */
package com.lannovel.android.selravo.base.manager;

import android.graphics.Typeface;

public interface FontContext {
    Typeface getRegularFont();
    Typeface getBoldFont();
    Typeface getLightFont();
}
