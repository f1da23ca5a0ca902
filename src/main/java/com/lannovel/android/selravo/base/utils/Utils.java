/*
 * Stateless checks of typed input and the device, plus a carousel height computed from the
 * display.
 */
package com.lannovel.android.selravo.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what the user typed and of the device, and the height of the image carousel.
 */
public class Utils {

    /**
     * Ten digits starting with 9, 8 or 7, the app's rule (selravo.utils.Utils), e.g. 9845012345.
     */
    public static boolean isValidMobileNumber(String number) {
        // matches needs the whole string to fit, so a leading +91 or any spaces fail. For example,
        // 9845012345 passes and 6845012345 fails.
        return !TextUtils.isEmpty(number) && number.matches("[987]\\d{9}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The carousel is as high as 9/16 of the screen's width.
     */
    public static float getCarousalHeight(Context context) {
        // For example, a screen 1080 pixels wide gives 1080 × 9 / 16 = 607.5.
        return context.getResources().getDisplayMetrics().widthPixels * 9f / 16f;
    }
}
