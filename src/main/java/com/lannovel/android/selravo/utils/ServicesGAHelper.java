/*
 * Sends click events through the GA tracker from ServicesContext, always with "selraVo" as the
 * first string. The second string names the screen and the third is the event label, which is
 * either fixed or built from a template containing a subcategory id. Each method then writes a
 * debug log line using the class tag.
 */
package com.lannovel.android.selravo.utils;

import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;

public class ServicesGAHelper {
    private static final String TAG = "ServicesGAHelper";

    /**
     * Fills the "<subcat>" placeholder. For example, subCatId "42" turns "_booknow_<subcat>_click"
     * into "_booknow_42_click", and null gives "_booknow_viewall_click".
     */
    private static String buildEventLabel(String subCatId, String eventFormatAsString) {
        if (subCatId != null) {
            return eventFormatAsString.replace("<subcat>", subCatId);
        }
        return eventFormatAsString.replace("<subcat>", "viewall");
    }

    public static void trackHomeSearchClick() {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_hp", "_search_click");
        LogUtils.logDebug(TAG);
    }

    public static void trackSearchSubmit() {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_search", "_submit_click");
        LogUtils.logDebug(TAG);
    }

    public static void trackRecentSearchClick() {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_search", "_recent_click");
        LogUtils.logDebug(TAG);
    }

    public static void trackLocationClick() {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_search", "_location_click");
        LogUtils.logDebug(TAG);
    }

    public static void trackBookNowClick(String subCatId) {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_hp", buildEventLabel(subCatId, "_booknow_<subcat>_click"));
        LogUtils.logDebug(TAG);
    }

    public static void trackEvaluateHomeClick(String subCatId) {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_hp", buildEventLabel(subCatId, "_evaluate_<subcat>_click"));
        LogUtils.logDebug(TAG);
    }

    public static void trackBrowseAdsHomeClick(String subCatId) {
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_hp", buildEventLabel(subCatId, "_browseads_<subcat>_click"));
        LogUtils.logDebug(TAG);
    }

    /**
     * Unlike the home-page methods, a null subCatId leaves the placeholder in place, so the label
     * stays "_<subcat>_click".
     */
    public static void trackEvaluateClick(String subCatId) {
        String eventFormatAsString = "_<subcat>_click";
        if (subCatId != null) {
            eventFormatAsString = eventFormatAsString.replace("<subcat>", subCatId);
        }
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_evaluate", eventFormatAsString);
        LogUtils.logDebug(TAG);
    }

    /**
     * With a null subCatId the label stays "_<subcat>_click", the same as in trackEvaluateClick.
     */
    public static void trackBrowseAdsClick(String subCatId) {
        String eventFormatAsString = "_<subcat>_click";
        if (subCatId != null) {
            eventFormatAsString = eventFormatAsString.replace("<subcat>", subCatId);
        }
        ServicesContext.INSTANCE.factory.getGATracker().trackAction("selraVo", "selraVo_browseads", eventFormatAsString);
        LogUtils.logDebug(TAG);
    }
}
