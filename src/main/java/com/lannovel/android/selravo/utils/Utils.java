/*
 * Static helpers shared across the services screens. They keep the subcategory map cached in
 * memory and persist city, date stamp, attribute JSON and consumer details through
 * ServicePreference. They also format epoch times, size list views to fit their content, walk
 * attribute selection trees, read BuildConfig fields by reflection and cover small UI tasks. The
 * shared state is the static subCategoryCache, categoryIconMap and viewIdCounter, plus the
 * preference files. isCacheValidForToday clears the cache when the stored city or date stamp no
 * longer matches, so later reads see empty data until the cache is written again.
 */
package com.lannovel.android.selravo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.booknow.ui.BookNowLauncherActivity;
import com.lannovel.android.selravo.dashboard.widgets.SlidingTabLayout;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;
import com.lannovel.android.selravo.model.CategoryAttributeModel;
import com.lannovel.android.selravo.model.SearchResponseModel;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ui.ServiceTypeLauncherActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Process-wide map keyed by subcategory id. setSubCategoryCache replaces the whole map, while
     * clearCache empties the current one in place.
     */
    private static HashMap<Long, CategoryAttributeModel.Data.SubCategory> subCategoryCache = new HashMap<>();

    /**
     * Returns the live field rather than a copy, so a later clearCache also empties any map a
     * caller got from here.
     */
    public static HashMap<Long, CategoryAttributeModel.Data.SubCategory> getSubCategoryCache() {
        return subCategoryCache;
    }

    /**
     * Used to store the cache in memory
     * @param subCategoryCache bucket cache for subcategories
     */
    public static synchronized void setSubCategoryCache(HashMap<Long, CategoryAttributeModel.Data.SubCategory> subCategoryCache) {
        Utils.subCategoryCache = subCategoryCache;
    }

    /**
     * Builds the map from the "attribute_json" preference and does not store it in
     * subCategoryCache; callers must pass it to setSubCategoryCache if they want it cached. With
     * the empty default, or a JSON without data or a subcategory list, the fresh empty map is
     * returned.
     */
    public static HashMap<Long, CategoryAttributeModel.Data.SubCategory> loadSubCategories() {
        HashMap<Long, CategoryAttributeModel.Data.SubCategory> subcategoryList = new HashMap<>();
        Gson gsonObj = new Gson();
        String jsonObj = ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).preferences.getString("attribute_json", "");
        CategoryAttributeModel categoryAttributeModel = GsonInstrumentation.fromJson(gsonObj, jsonObj, CategoryAttributeModel.class);
        if(categoryAttributeModel != null && categoryAttributeModel.getData()!= null && categoryAttributeModel.getData().getSubCategoryList() != null) {
            subcategoryList = categoryAttributeModel.getData().getSubCategoryList();
            if (!subcategoryList.isEmpty()) {
               // City name and id are saved only when at least one subcategory came back, so an
               // empty stored list keeps the previously saved city.
               saveCityName(categoryAttributeModel.getData().getCityName());
               saveCityId(categoryAttributeModel.getData().getCityId());
            }
        }
        return subcategoryList;
    }

    /**
     * After this the stored date stamp is "", so isCacheValidForToday keeps returning false until
     * a date is saved again.
     */
    public static void clearCache() {
        Utils.getSubCategoryCache().clear();
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).setAttributeJson("");
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).setDataAttrInfo("");
    }


    public static void saveCityName(String cityName) {
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).setCurrentCityName(cityName);
    }

    public static void saveCityId(long cityId) {
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).setCurrentCityId(cityId);
    }

    /**
     * Returns null if no city name was ever saved.
     */
    public static String getCurrentCityName(){
        return ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).preferences.getString("attr_current_city_name", null);
    }

    /**
     * Returns 0 if no city id was ever saved.
     */
    public static long getCurrentCityId(){
        return ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).preferences.getLong("attr_current_city_id", 0L);
    }

    /**
     * The "yyyy-MM-dd" text in the default time zone is the form that isCacheValidForToday
     * compares against the stored date stamp.
     */
    public static String getTodayDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c.getTime());
    }

    public static boolean isCacheValidForToday() {

        // The cache counts as valid only when the stored city matches the configured city and the
        // stored date string equals today's string. Any mismatch also clears the cache, so this
        // check has a side effect.
        if (ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).getCityAttrInfo() == ServicesContext.INSTANCE.factory.getServicesConfig().getCityId() && ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesConfig().getContext()).getDataAttrInfo().equals(getTodayDate())) {
            return true;
        }
        else {
            clearCache();
            return false;
        }
    }

    /**
     * The cutoff is seven days back, formatted and parsed again so its time of day drops to
     * midnight and both dates compare as whole days. If today is day 10, the cutoff is day 3: day
     * 3 and earlier give true, and day 4 gives false. Unparsable or null input falls into the
     * catch and gives false.
     */
    public static boolean isDateAWeekOrMoreAgo(String dateToCheck) {
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -7);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = sdf.parse(sdf.format(c.getTime()));
            Date date2 = sdf.parse(dateToCheck);
            return date1.after(date2) || date1.equals(date2);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The argument is in seconds, so it is scaled by 1000 into the milliseconds that Date expects.
     */
    public static String formatDateDayMonthYear(long timeSeconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = new Date(timeSeconds * 1000);
            return simpleDateFormat.format(date);
        }catch (Exception ex) {
            return "";
        }
    }

    /**
     * Formats seconds as a 12-hour clock time with AM/PM marker and returns "" if formatting
     * throws.
     */
    public static String formatTime(long timeSeconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
            Date date = new Date(timeSeconds * 1000);
            return simpleDateFormat.format(date);
        }catch (Exception ex) {
            return "";
        }
    }

    /**
     * Unlike the seconds-based formatters, this one takes milliseconds. The "dd/MM/yy" pattern is
     * overwritten by applyPattern, so only the abbreviated day name "EEE" is produced, in the
     * default locale.
     */
    public static String formatDayOfWeek(long milliSeconds) {
        try  {
            String dateFormat1 = "dd/MM/yy";
            SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat1);
            Date dateTime = new Date(milliSeconds);
            formatter1.applyPattern("EEE");
            return formatter1.format(dateTime);
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Takes milliseconds and yields a two-digit day of month, so the 5th becomes "05". Returns
     * null on failure.
     */
    public static String formatDayOfMonth(long milliSeconds) {
        try  {
            String dateFormat1 = "dd/MM/yy";
            SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat1);
            Date dateTime = new Date(milliSeconds);
            formatter1.applyPattern("dd");
            return formatter1.format(dateTime);
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Both sides go through the day-level formatDate, so any slot on the current calendar day
     * shows as a clock time and any other day shows as "dd MMM yyyy". Integer division only drops
     * the sub-second part, which does not affect the day.
     */
    public static String formatDateOrTime(long slotMilliSeconds) {
        try {
            String stringDate = formatDate(slotMilliSeconds/1000);
            String currentDate = formatDate(System.currentTimeMillis()/1000);
            if(stringDate.equals(currentDate)) {
                return formatTime(slotMilliSeconds/1000);
            } else {
                return stringDate;
            }
        } catch (Exception ex ) {
            return "";
        }
    }

    /**
     * Uses the same day-string comparison as formatDateOrTime. Any Throwable is swallowed and
     * reported as false.
     */
    public static boolean isToday(final long slotMilliSeconds) {
        try {
            String stringDate = formatDate(slotMilliSeconds / 1000);
            String currentDate = formatDate(System.currentTimeMillis() / 1000);
            if (stringDate.equals(currentDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Has no try block, so its callers above catch anything it throws. It takes seconds, not
     * milliseconds.
     */
    public static String formatDate(long timeSeconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = new Date(timeSeconds * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * Returns null, not an empty list, when the input is null. The delimiter is a regular
     * expression for String.split, so trailing empty parts are dropped: "a,b,," split on "," gives
     * [a, b]. The result is a mutable ArrayList.
     */
    public static ArrayList<String> splitToList(String toSplit, String delimeter) {
        ArrayList<String> values = null;
        if (toSplit != null) {
            values = new ArrayList<String>(Arrays.asList(toSplit.split(delimeter)));
        }
        return values;
    }

    /**
     * Sizes the list to show every row without scrolling. The sum of the measured row heights is
     * set as the list's own height.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            if (itemView != null) {
                // Replaces whatever layout params the adapter gave the row with plain zero-sized
                // ones before measuring.
                ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(0, 0);
                itemView.setLayoutParams(itemLayoutParams);
                // Width is capped at the list's current width, and a height spec of 0 is
                // UNSPECIFIED, so each row reports its natural height.
                itemView.measure(width, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, three rows of 50 px with a
        // 2 px divider give 150 + 4 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Same measurement as setListViewHeightToContent, but the height goes on rootView, so the list
     * keeps its own layout params and the container grows to fit it.
     */
    public static void setListViewHeightInGroup(ViewGroup rootView,ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            if (itemView != null) {
                ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(0, 0);
                itemView.setLayoutParams(itemLayoutParams);
                itemView.measure(width, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        rootView.setLayoutParams(params);
        rootView.requestLayout();
    }

    /**
     * Returns early when no adapter is set. Otherwise it adds the list padding, every group row,
     * and the child rows of expanded groups only, then applies the total to rootView.
     */
    public static void setExpandableListHeightInGroup(ViewGroup rootView, ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight;

        totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for(int i = 0; i < listAdapter.getGroupCount(); i++) {
            View listItem = listAdapter.getGroupView(i, false, null, listView);
            ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(0, 0);
            listItem.setLayoutParams(itemLayoutParams);
            // measure(0, 0) means UNSPECIFIED width and height, so group rows report their natural
            // size regardless of the list width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {

                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View nestedListItem = listAdapter.getChildView(i, j, false, null, listView);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                    nestedListItem.setLayoutParams(layoutParams);
                    nestedListItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    totalHeight += nestedListItem.getMeasuredHeight() ;
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Divider space is counted between groups only, not between child rows.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        layoutParams.height = height ;
        rootView.setLayoutParams(layoutParams);
        rootView.requestLayout();
    }

    /**
     * Same walk as setExpandableListHeightInGroup, but each child row also adds
     * R.dimen.margin_xxsmall and the result goes on the list itself. For example, with no padding,
     * two 40 px groups, one of them expanded with two 30 px children, a 4.0 margin and a 1 px
     * divider: 40 + 34 + 34 + 40 + 1 = 149.
     */
    public static void setExpandableListViewHeight(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight;

        totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for(int i = 0; i < listAdapter.getGroupCount(); i++) {
            View listItem = listAdapter.getGroupView(i, false, null, listView);
            ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(0, 0);
            listItem.setLayoutParams(itemLayoutParams);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();


            if (listView.isGroupExpanded(i)) {

                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View nestedListItem = listAdapter.getChildView(i, j, false, null, listView);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                    nestedListItem.setLayoutParams(layoutParams);
                    nestedListItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    // getDimension returns a float, and the cast after each child drops the
                    // fraction, so fractional margins shrink a little on every row.
                    totalHeight = (int) (totalHeight + nestedListItem.getMeasuredHeight() + listView.getContext().getResources().getDimension(R.dimen.margin_xxsmall));

                }
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // Any total under 10 px, such as a list with no rows, is replaced by a fixed 100 px.
        layoutParams.height = height < 10 ? 100 : height;
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();

    }


    /**
     * The instance initializer block fills this anonymous HashMap subclass once, mapping category
     * ids to drawable resources.
     */
    static Map<Long, Integer> categoryIconMap = new HashMap<Long, Integer>() {{
        put(1002L, R.drawable.services_carpenter);
        put(1003L, R.drawable.services_driver);
        put(1004L, R.drawable.services_electrician);
        put(1005L, R.drawable.services_maid);
        put(1006L, R.drawable.services_plumber);
        put(1007L, R.drawable.services_laundry);
    }};

    /**
     * Returns 0 for ids not in the map; unboxing a null Integer directly would throw a
     * NullPointerException.
     */
    public static int getCategoryIcon(long catId) {
         Integer icon = categoryIconMap.get(catId);
        return icon == null ? 0 : icon;
    }

    /**
     * Wraps the single attribute in a list so the level-by-level search can start from it.
     */
    public static boolean hasAnySelectedOption(SearchAttributeModel attribute) {
        ArrayList<SearchAttributeModel> allAttributes = new ArrayList<>();
        allAttributes.add(attribute);
        return hasSelectedOptionInTree(allAttributes);
    }

    /**
     * Walks the tree one level per pass. It gathers the selected values of flagged attributes and
     * returns false if there are none; otherwise it collects the child attributes of those values
     * and descends, returning true when no children remain. So A selected on v1, where v1 has
     * child B with nothing selected, gives false; selecting a childless value in B gives true.
     */
    private static boolean hasSelectedOptionInTree(ArrayList<SearchAttributeModel> attributes) {
        while (true) {
            ArrayList<SearchValueModel> allSelectedValues = new ArrayList<>();
            ArrayList<SearchAttributeModel> allAttributes = new ArrayList<>();

            // find all the selected attributes, and its selected values
            // then after finding merge all its child attributes
            for (SearchAttributeModel attribute : attributes) {
                if (attribute.isAnyOptionsSelected) {
                    allSelectedValues.addAll(attribute.getSelectedValues());
                }
            }

            if (allSelectedValues.size() <= 0) {
                return false;
            }

            // now check for selected values which contains its child attributes
            for (SearchValueModel value : allSelectedValues) {
                // Checks isSelected again on each value, and only values with a non-empty child
                // list lead to the next level.
                if (value.isSelected && value.childAttributes != null && value.childAttributes.size() > 0) {
                    allAttributes.addAll(value.childAttributes);
                }
            }

            if (allAttributes.size() > 0) {
                attributes = allAttributes;
            } else {
                return true;
            }
        }
    }

    /**
     * Create a intent to booknow launcher activity
     * @return intent that was created
     */
    public static Intent createBookNowIntent(Context screenContext, SearchResponseModel.SuggestionSet.MetaData helperAttributeModel, ServiceTypeModel serviceType) {
        // Booking is enabled only for service types that are not partners. The from-screen extra
        // marks the search screen as the origin for BookNowLauncherActivity.
        Intent bookNowIntent = new Intent(screenContext, BookNowLauncherActivity.class);
        BookNowModel bookNowModel = new BookNowModel();
        bookNowModel.setLinkName(serviceType.getLinkName());

        bookNowModel.setBookNowEnable(!serviceType.isPartner());
        bookNowModel.setHelperCatId(helperAttributeModel.getHelperCatId());

        bookNowModel.setBookNowUrl(serviceType.getBookNowUrl());

        bookNowIntent.putExtra(BookNowLauncherActivity.extraModel, bookNowModel);
        bookNowIntent.putExtra(ServiceTypeLauncherActivity.EXTRA_FROM_SCREEN, ServicesHelper.ServiceScreen.SERVICES_SEARCH_SCREEN.screenCode);
        return bookNowIntent;
    }

    /**
     * This method is used to save consumer details.
     * @param context - context class of the activity
     * @param name - consumer name
     * @param phone - consumer phone number
     */
    public static void saveConsumerDetails(Context context, String name, String phone) {
        {
            // Loads the stored JSON into a ConsumerDetails, or starts from an empty one when none
            // is stored. The name is always overwritten, even with null, while the phone is set
            // only when non-empty. Long.parseLong throws NumberFormatException on text such as
            // spaces or dashes, and nothing here catches it.
            String json = ServicePreference.getInstance(context).getValue();
            ConsumerDetails consumerDetails= new ConsumerDetails();
            if (json != null) {
                consumerDetails = GsonHelper.fromJson(json, ConsumerDetails.class);
            }
            consumerDetails.setConsumerName(name);
            if (!TextUtils.isEmpty(phone)) {
                consumerDetails.setMobileNumber(Long.parseLong(phone));
            }

            ServicePreference.getInstance(context).setValue(GsonHelper.toJson(consumerDetails));
        }

    }
    /**
     * This method is used to retrieve consumer details
     * @param context - context class of the activity
     */
    public static ConsumerDetails getConsumerDetails(Context context) {
        {
            // Returns an empty ConsumerDetails rather than null when nothing has been stored.
            String json = ServicePreference.getInstance(context).getValue();
            ConsumerDetails consumerDetails= new ConsumerDetails();
            if (json != null) {
                consumerDetails = GsonHelper.fromJson(json, ConsumerDetails.class);
            }
            return consumerDetails;
        }

    }

    /**
     * Join, newline separated string list
     * @param values list of values
     * @return composed string joined by newline
     */
    public static StringBuilder joinLinesWithNewline(ArrayList<String> values) {
        // A newline is added only before the second and later entries, so ["a", "b"] becomes
        // "a\nb". Null or empty input yields an empty builder, never null.
        StringBuilder builder = new StringBuilder();
        if (values != null && values.size() > 0) {
            for (String value : values) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * Converts given array list to a textual representation
     * @param arrayList elements to convert
     * @return comma separated string elements
     */
    public static String listToString(ArrayList<String> arrayList) {
        // Relies on ArrayList.toString giving "[a, b]", so the result uses ", " separators: "a,
        // b". Brackets inside elements are removed too, so "x[1]" becomes "x1". Null or empty
        // input gives "".
        String response = new String();
        if (arrayList != null && arrayList.size() > 0) {
            response = arrayList.toString().replace("[", "").replace("]","");
        }
        return response;
    }

    /**
     * Checks given email is valid email address or not
     * @param email email id to compare
     * @return true if valid email, false otherwise.
     */
    public static boolean isValidEmail(String email){
        // Requires the whole string to match Patterns.EMAIL_ADDRESS; a null email throws from
        // matcher.
        Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    public static boolean isValidMobileNumber(String mobile){
        // Exactly ten digits with the first one 9, 8 or 7, and no prefix, spaces or country code.
        // "9000000000" matches; "+919000000000" does not.
        Pattern pattern = Pattern.compile("^[987]\\d{9}$");
        return pattern.matcher(mobile).matches();
    }

    // Method for checking data connection
    public static boolean isNetworkAvailable(Context act) {
        ConnectivityManager connManager =
                (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Keeps the fractional pixel value. dpToPx further down truncates to an int instead.
     */
    public static float dpToPxFloat(Context context, int valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * remove excluded values from given attribute
     * @param attribute attribute to filter
     * @param excludeValues list of values to exclude
     */

    public static void removeExcludedValues(SearchAttributeModel attribute, HashMap<Integer, ArrayList<Integer>> excludeValues) {
        // Does nothing unless both the attribute values and the exclusion map are non-empty.
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        if (excludeValues != null && excludeValues.size() > 0 && attribute != null && attribute.attributeValues != null) {
            ArrayList<SearchValueModel> invalidValues = new ArrayList<>();
            for (SearchValueModel value : attribute.attributeValues) {
                if (containsValueId(value.valueId, excludeValues)) {
                    invalidValues.add(value);
                }
            }
            attribute.attributeValues.removeAll(invalidValues);
        }
    }

    /**
     * Map keys are ignored: a value is excluded if its id appears in any of the lists. The int is
     * autoboxed, so contains compares by Integer equality.
     */
    private static boolean containsValueId(int valueId, HashMap<Integer, ArrayList<Integer>> excludeValues) {
        for (Map.Entry<Integer, ArrayList<Integer>> values: excludeValues.entrySet()) {
            if (values.getValue().contains(valueId)) {
                return true;
            }
        }
        return false;
    }

    public static String getApproxTimeText(Context context, long approximateTime) {
        // Divides by 60 as a float, and "0.#" keeps at most one decimal: 90 gives "1.5", 120 gives
        // "2", and 100 gives "1.7".
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        String time = decimalFormat.format(approximateTime/(float)60);
        return context.getResources().getString(R.string.services_booknow_approx_time_text, time);
    }

    /**
     * Looks up the static field on the BuildConfig class under the package name the context
     * reports, so it works only when BuildConfig lives in that package. A missing class or field,
     * or an inaccessible field, yields null.
     */
    private static Object getBuildConfigField(Context context, String fieldName) {
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            return buildConfig.getField(fieldName).get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getApplicationId(Context context) {
        return getBuildConfigField(context, "APPLICATION_ID");
    }

    /**
     * Returns -1 when the field is missing or not an Integer.
     */
    public static int getVersionCode(Context context){
        Object value = getBuildConfigField(context, "VERSION_CODE");
        if (value != null && value instanceof Integer) {
            return (Integer)value;
        }

        return -1;
    }

    public static Object getVersionName(Context context) {
        return getBuildConfigField(context, "VERSION_NAME");
    }

    /**
     * Writes up to three optional parts into the MyData.credentialsPrefsName preferences in mode
     * 0, each with its own synchronous commit. A part absent from data leaves its previously
     * stored value untouched. Copying the phone numbers into a HashSet drops duplicates and their
     * order.
     */
    public static void saveInstaconnectConstants(Context context, InstaconnectConstant data) {
        if (data != null && data.data != null) {
            if (data.data.phoneNumbers != null) {
                HashSet<String> cache = new HashSet<String>();
                cache.addAll(data.data.phoneNumbers);
                SharedPreferences.Editor editor = MyData.getInstance(context).context.getSharedPreferences(MyData.credentialsPrefsName, 0).edit();
                editor.putStringSet("exotelPhoneNumbers", cache);
                editor.commit();
            }

            if (data.data.shareContactfeedback != null) {
                MyData myData = MyData.getInstance(context);
                HashMap<String, String> shareContactfeedback = data.data.shareContactfeedback;
                SharedPreferences.Editor editor = myData.context.getSharedPreferences(MyData.credentialsPrefsName, 0).edit();
                editor.putString("sharecontactFeedback", GsonInstrumentation.toJson(new Gson(), shareContactfeedback));
                editor.commit();
            }

            if (data.data.windowMap != null) {
                MyData myData = MyData.getInstance(context);
                InstaconnectConstant.WindowMapTime windowMap = data.data.windowMap;
                SharedPreferences.Editor editor = myData.context.getSharedPreferences(MyData.credentialsPrefsName, 0).edit();
                editor.putString("windowTime", GsonInstrumentation.toJson(new Gson(), windowMap));
                editor.commit();
            }
        }
    }

    /**
     * Starts at 1 so the fallback generator never hands out 0.
     */
    private final static AtomicInteger viewIdCounter = new AtomicInteger(1);
    /**
     * Find a available view id on the device to generate a unique view id
     */
    public static int generateUniqueViewId() {
        // On API 17 and above the platform generator is used. Below that, a compare-and-set loop
        // retries whenever another thread moved the counter first. It wraps back to 1 after
        // 0x00FFFFFF, keeping ids below the range with the high byte set.
        int result, newValue;
        if (Build.VERSION.SDK_INT < 17) {
            do {
                result = viewIdCounter.get();
                newValue = result + 1;
                if (newValue > 0x00FFFFFF)
                    newValue = 1;
            } while (!viewIdCounter.compareAndSet(result, newValue));
            return result;
        } else {
            return View.generateViewId();
        }
    }

    public static void setTabTextColors(SlidingTabLayout slidingTabLayout, int selectedColor, int unselectedColor, int position) {
        // Colors each tab's android.R.id.text1 view and skips tabs without one. A position outside
        // the tab range leaves every tab unselected.
        int size =  slidingTabLayout.getSlidingTabStrip().getChildCount();
        for (int i = 0; i < size; i++) {
            View tab = slidingTabLayout.getSlidingTabStrip().getChildAt(i);
            TextView tabText = tab.findViewById(android.R.id.text1);
            if (tabText != null) {
                tabText.setTextColor( i == position ? selectedColor : unselectedColor );
            }
        }
    }

    public static String toJson(Object object) {
        // Builds a new Gson on every call, so no serializer state is shared between callers.
        return GsonInstrumentation.toJson(new Gson(), object);
    }

    public static int dpToPx(Context context, float dpValue) {
        Resources r = context.getResources();
        // Truncates toward zero: 10.5 dp at density 1.5 gives 15 px, and 1.4 px would become 1.
        return (int) (dpValue * r.getDisplayMetrics().density);
    }


    /**
     * When triggered will merge saved consumer details with newly submitted consumer details
     */
    public static void mergeConsumerDetails(Context context, ConsumerDetails consumerNewDetails) {
        {
            // Starts from the stored details, or an empty object when none are stored, and
            // overwrites only fields the new details actually carry. These are a non-empty name, a
            // phone above 0 and a non-empty email. For example, new details with an empty name,
            // phone 0 and an email change only the email.
            String json = ServicePreference.getInstance(context).getValue();
            ConsumerDetails consumerSavedDetails= new ConsumerDetails();
            if (json != null) {
                consumerSavedDetails = GsonHelper.fromJson(json, ConsumerDetails.class);
            }
            if(!TextUtils.isEmpty(consumerNewDetails.getConsumerName())) {
                consumerSavedDetails.setConsumerName(consumerNewDetails.getConsumerName());
            }
            if (consumerNewDetails.getMobileNumber() > 0) {
                consumerSavedDetails.setMobileNumber(consumerNewDetails.getMobileNumber());
            }
            if(!TextUtils.isEmpty(consumerNewDetails.getConsumerEmail())) {
                consumerSavedDetails.setConsumerEmail(consumerNewDetails.getConsumerEmail());
            }
            ServicePreference.getInstance(context).setValue(GsonHelper.toJson(consumerSavedDetails));
        }
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * Always returns null, so callers must handle a missing Intent.
     */
    public static Intent getNullIntent() {
        return null;
    }
}
