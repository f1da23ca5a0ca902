/*
 * Holds a single shared instance whose colour values are instance fields, read as
 * UiUtils.getInstance().placeholderColor.
 */
package com.lannovel.android.selravo.ul.ui.utils;

/**
 * Colours of the provider screens, as Color.parseColor strings.
 */
public class UiUtils {

    private static final UiUtils INSTANCE = new UiUtils();

    /**
     * Background of a provider's first-letter placeholder, shown when it has no logo.
     */
    public final String placeholderColor = "#5C6BC0";

    public static UiUtils getInstance() {
        return INSTANCE;
    }
}
