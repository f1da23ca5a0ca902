/*
 * Holds mutable static values shared process-wide, so any class reads and writes the same pending,
 * selected and share settings.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

public class Constants {
    public static String pendingValue = "";
    public static String selectedValue = "";
    public static boolean shareWithoutAsking = false;
    public static String defaultPhoneNumber = "+911234567890";

    public final static void resetDefaults() {
    }

    public final static void releaseDefaults() {
    }

    public interface ERROR_CODES {
    }
}
