/*
 * Gathers static helpers for the services screens: builders that fill Intents for the feedback,
 * home dashboard, web view and no-network screens; a parser that turns link query parameters into
 * a BookNowModel; and session helpers that read and write the JWT token and verified mobiles
 * through the shared ServicePreference instance. saveSessionData, clearSession, isNumberVerified
 * and isNumberAlreadyRegistered all work on the same stored token and mobile values, so
 * isNumberVerified needs both a matching stored mobile and a non-empty token. The nested enums
 * pair each constant with a code or label, such as short names for service types and hex strings
 * for profile colours.
 */
package com.lannovel.android.selravo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.NoNetworkActivity;
import com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.activity.FeedbackActivity;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ui.WebViewActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ServicesHelper {

    /**
     * Tag passed to LogUtils.logDebug in isNumberAlreadyRegistered.
     */
    private static final String logTag = LogUtils.makeTag(ServicesHelper.class.getSimpleName());

    /**
     * This method returns an Intent to feedback screen.
     *
     * @param model   DashboardInstaconnectModel
     * @return an Intent
     */
    public static Intent feedbackIntentFromModel(Context context, DashboardInstaconnectModel model) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // With a null model the Intent still opens FeedbackActivity but carries no extras.
        if (model != null) {
            intent.putExtra("searchId", model.searchId);
            intent.putExtra("serviceName", model.serviceName);
            intent.putExtra("locality", model.locality);
            // The model's needCreatedTime travels under the same "createdTime" key that
            // feedbackIntentFromDashboard fills from the paused data.
            intent.putExtra("createdTime", model.needCreatedTime);
            intent.putExtra("selectedAttributes", model.attributeNameList);
            intent.putExtra("status", model.status);
        }
        return intent;
    }

    /**
     * This method returns an Intent to feedback screen.
     *
     * @param searchId search Id of the dash
     * @param paused   paused dashboard whose data fills the extras
     * @return an Intent
     */
    public static Intent feedbackIntentFromDashboard(Context context, long searchId, PauseDashboard paused) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Both the paused dashboard and its data must be non-null; otherwise even searchId is left
        // out, although it comes from the parameter.
        if (paused != null && paused.data != null) {
            intent.putExtra("searchId", searchId);
            intent.putExtra("serviceName", paused.data.serviceType);
            intent.putExtra("locality", paused.data.locality);
            intent.putExtra("createdTime", paused.data.createdTime);
            intent.putExtra("selectedAttributes", paused.data.attributeNameList);
            // This builder sends "lannovelConnect" where feedbackIntentFromModel sends "status", so
            // FeedbackActivity may receive either key.
            intent.putExtra("lannovelConnect", paused.data.lannovelConnect);
        }
        return intent;
    }

    /**
     * This method returns an Intent to the home dashboard screen.
     *
     * @param isFinish passed on as the "isFinish" extra
     * @return an Intent
     */
    public static Intent homeDashboardIntent(Context context, boolean isFinish) {
        Intent intent = new Intent(context, HomeDashboardActivity.class);
        intent.putExtra("isFinish", isFinish);
        // CLEAR_TOP makes Android finish the activities above an existing HomeDashboardActivity in
        // the task, so the dashboard returns to the top instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * This method returns an Intent to render webpage.
     *
     * @param url     target url to open
     * @return an Intent
     */
    public static Intent webViewIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        // The "from" extra is the text of the services string resource, read from the caller's
        // resources.
        intent.putExtra("from", context.getResources().getString(R.string.services));
        // NEW_TASK lets callers start this Intent from a non-activity Context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * This Method Returns a BookNowModel built from the uri's query parameters.
     *
     * @return BookNowModel
     */
    public static BookNowModel bookNowModelFromUri(Uri data) {
        BookNowModel bookNowModel = new BookNowModel();
        // Long.parseLong throws NumberFormatException when catid is missing or not a whole number;
        // for ?catid=42&catname=Plumbing the model gets helper category 42, link name "Plumbing"
        // and book-now enabled.
        bookNowModel.setHelperCatId(Long.parseLong(data.getQueryParameter("catid")));
        bookNowModel.setBookNowEnable(true);
        bookNowModel.setLinkName(data.getQueryParameter("catname"));
        return bookNowModel;
    }

    /**
     * Opens the website URL from the current environment's endpoints in whatever app handles
     * ACTION_VIEW; a null context does nothing.
     */
    public static void openServicesUrl(Context context) {
        if (context != null) {
            final Intent intentWebsite = new Intent(Intent.ACTION_VIEW);
            intentWebsite.setData(Uri.parse(ServicesContext.INSTANCE.environment.getEndpoints().getWebsiteUrl()));
            intentWebsite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentWebsite);
        }
    }

    /**
     * This method returns an Intent to render no network screen.
     *
     * @return an Intent
     */
    public static Intent noNetworkIntent(Context context) {
        Intent intent = new Intent(context, NoNetworkActivity.class);
        return intent;
    }

    /**
     * True when a non-empty JWT token is stored, without checking which number it belongs to.
     */
    public static boolean hasJwtToken(Context context) {
        return !TextUtils.isEmpty(ServicePreference.getInstance(context).getJwtToken());
    }

    /**
     * True when MyData holds a non-empty user id or a non-empty JWT token is stored; either one is
     * enough.
     */
    public static boolean hasAnyContactNumber(Context context) {
        return !TextUtils.isEmpty(MyData.getInstance(context).getUserId()) || !TextUtils.isEmpty(ServicePreference.getInstance(context).getJwtToken());
    }

    /**
     * With minusMissCall false it returns null; with true it returns a new list copied from the
     * stored "key_verfied_mobiles" set, or an empty list when nothing is stored.
     */
    private static List<String> getVerifiedMobiles(Context context, boolean minusMissCall) {
        if (minusMissCall) {
            List<String> result = new ArrayList<String>();
            Set<String> verifiedMobiles = ServicePreference.getInstance(context).preferences.getStringSet("key_verfied_mobiles", null);
            if (verifiedMobiles != null) {
                result.addAll(verifiedMobiles);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stores a new session: verificationMode is saved as the miss-call verified mobile and token
     * as the JWT token.
     */
    public static void saveSessionData(Context context, String token, String verificationMode) {
        // Clearing first empties the verified-mobile set left by an earlier session; calling it
        // after the two setters would wipe the values just stored.
        clearSession(context);
        ServicePreference.getInstance(context).setMissCallVerifiedMobile(verificationMode);
        ServicePreference.getInstance(context).setJwtToken(token);
    }

    /**
     * Resets all three stored session values: the token, the verified-mobile set and the miss-call
     * verified mobile.
     */
    public static void clearSession(Context context) {
        ServicePreference.getInstance(context).setJwtToken(null);
        ServicePreference.getInstance(context).clearVerifiedMobiles();
        ServicePreference.getInstance(context).setMissCallVerifiedMobile(null);
    }

    public static boolean isNumberVerified(Context context, String number) {
        // A null number is never verified; a non-null one must count as registered and have a
        // non-empty JWT token stored beside it.
        if (number == null) return false;

        return isNumberAlreadyRegistered(context, number) && !TextUtils.isEmpty(ServicePreference.getInstance(context).getJwtToken());
    }


    public static boolean isNumberAlreadyRegistered(Context context, String number) {
        LogUtils.logDebug(logTag);

        List<String> verifiedMobiles = getVerifiedMobiles(context, false);
        List<String> verifiedMobilesAndRenewOrAdded = getVerifiedMobiles(context, true);

        String savedVerifiedMobile = ServicePreference.getInstance(context).getMissCallVerifiedMobile();
        LogUtils.logDebug(logTag);
        // The stored-list check returns true only when both lists are non-null and each contains
        // the number exactly.
        if (verifiedMobiles != null && verifiedMobiles.contains(number)) {
            if (verifiedMobilesAndRenewOrAdded != null && verifiedMobilesAndRenewOrAdded.contains(number)) {
                return true;
            }
        }

        // Falls back to a case-insensitive match against the saved miss-call verified mobile; a
        // null saved value gives false.
        return savedVerifiedMobile != null && savedVerifiedMobile.equalsIgnoreCase(number);
    }

    /**
     * Hashes each signing certificate of this package with SHA, Base64-encodes the digest and
     * returns true on the first one equal to the fixed string; no match gives false.
     */
    public static boolean isGenuineSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature keeps one certificate's bytes from mixing into the
                // next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64 flag 0 is DEFAULT, which ends the output with a newline, so trim is
                // needed before the exact string comparison.
                if ("DkX/C1FilGeIjd1n69KnwllTgX8=".equals(new String(Base64.encode(md.digest(), 0)).trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // any failure counts as a non-matching signature
        }
        return false;
    }

    /**
     * Each service type has a numeric code and a two-letter short name, e.g. INSTACONNECT_NOW is 2
     * and "ic".
     */
    public enum ServiceMetaType {
        BOOK_NOW(0, "bn"), CONNECT_NOW(1, "qc"), INSTACONNECT_NOW(2, "ic");

        public int metaCode;
        public String metaShortName;

        ServiceMetaType(int metaCode, String shortName) {
            this.metaCode = metaCode;
            this.metaShortName = shortName;
        }
    }

    /**
     * Screen codes run 0 to 3 in declaration order, matching each constant's ordinal.
     */
    public enum ServiceScreen {
        SERVICES_SEARCH_SCREEN(0), BOOK_NOW_SCREEN(1), EVAL_CHOOSE_NOW_SCREEN(2), BROWSE_ADS_SCREEN(3);
        public int screenCode;

        ServiceScreen(int screenCode) {
            this.screenCode = screenCode;
        }
    }

    /**
     * Codes 0 to 3 follow declaration order; the code is private and set only by the constructor.
     */
    public enum FeedbackScreen {
        FEEDBACK_DIALOG(0), FEEDBACK_PROVIDERS(1), FEEDBACK_RATINGS_SUBMIT(2), FEEDBACK_NO_SUBMIT(3);
        private int screenCode;

        FeedbackScreen(int screenCode) {
            this.screenCode = screenCode;
        }
    }

    /**
     * SINGLE_SELECT maps to 0 and MULTI_SELECT to 1.
     */
    public enum AttributeSelectType {
        SINGLE_SELECT(0), MULTI_SELECT(1);
        private int selectCode;

        AttributeSelectType(int selectCode) {
            this.selectCode = selectCode;
        }
    }

    /**
     * Pairs each control kind with its lowercase name, "select" or "dropdown".
     */
    public enum AttributeControlType {
        SELECT("select"), DROP_DOWN("dropdown");
        private String controlName;

        AttributeControlType(String controlName) {
            this.controlName = controlName;
        }
    }

    /**
     * Labels are capitalised words, "Single" and "Multiple", unlike the uppercase labels of
     * ConfigureQuestionSelectionType.
     */
    public enum BooknowTaskSelection {
        SINGLE("Single"), MULTIPLE("Multiple");
        public String selectionLabel;

        BooknowTaskSelection(String selectionLabel) {
            this.selectionLabel = selectionLabel;
        }

    }

    /**
     * Ten profile colours, indexed 1 to 10 rather than from 0, each with a hex RGB string, e.g.
     * COLOR3 is index 3 and "#64B5F6".
     */
    public enum ProfileColor {
        COLOR1(1, "#AED581"),
        COLOR2(2, "#F06292"),
        COLOR3(3, "#64B5F6"),
        COLOR4(4, "#BA68C8"),
        COLOR5(5, "#FFB74D"),
        COLOR6(6, "#7986CB"),
        COLOR7(7, "#4DD0E1"),
        COLOR8(8, "#E57373"),
        COLOR9(9, "#90A4AE"),
        COLOR10(10, "#4DB6AC");
        private String colorHex;
        private int colorIndex;

        ProfileColor(int colorIndex, String colorHex) {
            this.colorIndex = colorIndex;
            this.colorHex = colorHex;
        }
    }

    /**
     * Days run from Monday 0 to Sunday 6, matching ordinals; getDayLabel exposes the short label,
     * e.g. TUESDAY gives "Tues".
     */
    public enum WORKING_DAYS {

        MONDAY(0, "Mon"),
        TUESDAY(1, "Tues"),
        WEDNESDAY(2, "Wed"),
        THURSDAY(3, "Thu"),
        FRIDAY(4, "Fri"),
        SATURDAY(5, "Sat"),
        SUNDAY(6, "Sun");
        private String dayLabel;
        private int dayIndex;


        WORKING_DAYS(int dayIndex, String dayLabel) {

            this.dayIndex = dayIndex;
            this.dayLabel = dayLabel;
        }

        public String getDayLabel() {
            return dayLabel;
        }
    }

    /**
     * minEmployees is the lower number in each label, e.g. LEVEL_THREE holds 10 with "10 - 50";
     * LEVEL_SIX has only a lower bound, "500+".
     */
    public enum EMPLOYEE_COUNT {
        LEVEL_ONE(1, "1 - 5"),
        LEVEL_TWO(5, "5 - 10"),
        LEVEL_THREE(10, "10 - 50"),
        LEVEL_FOUR(50, "50 - 100"),
        LEVEL_FIVE(100, "100 - 500"),
        LEVEL_SIX(500, "500+");
        private int minEmployees;
        private String rangeLabel;

        EMPLOYEE_COUNT(int minEmployees, String rangeLabel) {

            this.minEmployees = minEmployees;
            this.rangeLabel = rangeLabel;
        }

        public int getMinEmployees() {
            return minEmployees;
        }

        public String getRangeLabel() {
            return rangeLabel;
        }
    }

    /**
     * Each label equals its constant's name, so typeLabel matches name() for all three.
     */
    public enum ConfigureQuestionType {
        TASK("TASK"), CATEGORY("CATEGORY"), SUB_CATEGORY("SUB_CATEGORY");
        public String typeLabel;

        ConfigureQuestionType(String typeLabel) {
            this.typeLabel = typeLabel;
        }

    }

    /**
     * Labels again equal the constant names, e.g. FREE_TEXT is "FREE_TEXT".
     */
    public enum ConfigureQuestionSelectionType {
        SINGLE("SINGLE"), MULTIPLE("MULTIPLE"), FREE_TEXT("FREE_TEXT");
        public String selectionLabel;

        ConfigureQuestionSelectionType(String selectionLabel) {
            this.selectionLabel = selectionLabel;
        }

    }

}
