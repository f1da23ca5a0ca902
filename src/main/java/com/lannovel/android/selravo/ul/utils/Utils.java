/*
 * Gives static shortcuts to the base module's shared contexts, plus a few UI and string helpers.
 * Each accessor calls QsBaseModuleManager.getContext() again and reads the city selector,
 * activities, app, preference or GA tracker context from it, so this class keeps no state of its
 * own. The phone, URL, TextView and string helpers stand alone and use only the arguments passed
 * in.
 */
package com.lannovel.android.selravo.ul.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;

public class Utils {

    public static final String TAG = "Utils";

    public static GATrackerContext getGATrackerContext() {
        return QsBaseModuleManager.getContext().getGATrackerContext();
    }

    public static String getCityName() {
        return QsBaseModuleManager.getContext().getCitySelectorContext().getCityName();
    }

    public static long getCityId() {
        return QsBaseModuleManager.getContext().getCitySelectorContext().getCityId();
    }

    /**
     * Makes the same call as getCityId, so both methods always return the same value.
     */
    public static long getUserCityId() { return QsBaseModuleManager.getContext().getCitySelectorContext().getCityId(); }

    public static Intent getProfileIntent(Context context) {
        return QsBaseModuleManager.getContext().getCitySelectorContext().getCitySelectorIntent(context);
    }

    public static void refreshModule() {
        QsBaseModuleManager.getContext().getCitySelectorContext();
    }

    public static Intent getCategoryIntent(Context context, String subCatId) {
        return QsBaseModuleManager.getContext().getActivitiesContext().getLaunchIntentForCategory(context, subCatId);
    }

    /**
     * The returned context is built by the module manager around the given callback; the caller
     * keeps it and uses it.
     */
    public static AuthenticationContext getAuthenticationContext(AuthenticationContext
                                                                         .AuthenticationCallback authenticationCallback) {

        return QsBaseModuleManager.getContext().createAuthenticationContext(authenticationCallback);

    }

    public static Intent getSubCategoryIntent(Context context, String catId) {
        return QsBaseModuleManager.getContext().getActivitiesContext().getDetailIntent(context, catId);
    }

    public static Intent getHomeIntent(Context context) {
        return QsBaseModuleManager.getContext().getActivitiesContext().getLaunchIntent(context);
    }

    public static String getDeviceId() {
        return QsBaseModuleManager.getContext().getAppContext().getDeviceId();
    }

    public static String getAppVersion() {
        return QsBaseModuleManager.getContext().getAppContext().getAppVersion();
    }

    public static String getUserAgent() {
        return QsBaseModuleManager.getContext().getAppContext().getUserAgent();
    }

    public static String getClientId() {
        return QsBaseModuleManager.getContext().getAppContext().getClientId();
    }

    public static String getHomeLink() {
        return QsBaseModuleManager.getContext().getAppContext().getHomeLink();
    }

    public static String getSessionId() {
        return QsBaseModuleManager.getContext().getAppContext().getSessionId();
    }

    /**
     * The consumer details are one JSON string kept by the preference context;
     * setStoredConsumerDetails writes that string and this method reads it back.
     */
    public static String getStoredConsumerDetails() {
        return QsBaseModuleManager.getContext().getPreferenceContext().getValue();
    }

    public static void setStoredConsumerDetails(String consumerDetailsJson)
    {
        QsBaseModuleManager.getContext().getPreferenceContext().setValue(consumerDetailsJson);
    }

    /**
     * Uses ACTION_CALL only when CALL_PHONE is granted; otherwise ACTION_DIAL opens the dialer
     * with the number filled in. The context must be an Activity, or the cast before startActivity
     * throws ClassCastException.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent callIntent;
        boolean hasPermission
                = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            callIntent = new Intent(Intent.ACTION_DIAL);
        } else {
            callIntent = new Intent(Intent.ACTION_CALL);
        }
        // For a phoneNumber of "12345" the data URI becomes "tel:12345".
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        ((Activity) context).startActivity(callIntent);
    }

    /**
     * Opens the web page in a browser.
     */
    public static Intent createUrlIntent(Activity activity, String url) {
        // Only builds the ACTION_VIEW intent; the caller has to start it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Returns false when the view has not been laid out yet. Otherwise it treats any difference
     * between the laid-out text and the view's full text as truncation, for example after
     * ellipsizing.
     */
    public static boolean isTextTruncated(final TextView textView) {
        if (textView == null || textView.getLayout() == null
                || textView.getLayout().getText() == null) {
            return false;
        }
        String textShow = textView.getLayout().getText().toString();
        String textOriginal = textView.getText().toString();
        return !textShow.equals(textOriginal);
    }

    /**
     * Removes every '/', '&' and '-' and then collapses runs of spaces into one. For example, "a -
     * b/c" becomes "a  bc" and then "a bc". A null input makes replaceAll throw; the catch
     * swallows that, so null is returned.
     */
    public static String sanitizeString(String searchString) {

        try {
            searchString = searchString.replaceAll("[/&-]", "").replaceAll(" +", " ");
        } catch (Exception ignored) { }



        return searchString;
    }

}
