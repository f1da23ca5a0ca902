/*
 * Adds a DEFAULT_VALUES group to the base groups; its only constant is null.
 */
package com.lannovel.android.selravo.constant;

public class HttpConstants extends BaseHttpConstants {

    public interface DEFAULT_VALUES {
        String defaultValue = null;
    }

}
