/*
 * Writes one HomePageModel into local storage off the main thread. doInBackground flattens the
 * nested evaluate-and-choose data into one row per service type. It builds book-now rows plus a
 * separate row for each partner, keyed by its link id. Each set is bulk-inserted through the
 * ContentResolver, then the other services go in as JSON and the display counts into
 * ServicePreference. City, date and language are written last, after every insert has run.
 */
package com.lannovel.android.selravo.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesBookNow;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesBookNowPartners;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesCategory;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.model.servicesmetacategory.CategoriesDisplayCount;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;
import com.lannovel.android.selravo.model.servicesmetacategory.HomePageModel;

import java.util.ArrayList;

/**
 * Stores the city's home page categories (GET /services/v2/categories): the evaluate-and-choose
 * service types in services_category, the book-now links and their partners, the other services
 * and the display counts; then marks the data as loaded for that city, date and language.
 */
public class LoadMetaCategoryTask extends AsyncTask<Void, Void, Void> {

    private final String logTag = LogUtils.makeTag(LoadMetaCategoryTask.class.getSimpleName());
    private final HomePageModel homePageModel;
    private final long cityId;
    private final String date;
    private final String language;

    public LoadMetaCategoryTask(HomePageModel homePageModel, long cityId, String date, String language) {
        this.homePageModel = homePageModel;
        this.cityId = cityId;
        this.date = date;
        this.language = language;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A missing model or missing data stops the task before any insert or preference write, so
        // the stored city, date and language stay as they were.
        if (homePageModel == null || homePageModel.getData() == null) {
            LogUtils.logDebug(logTag);
            return null;
        }
        Context context = ServicesContext.INSTANCE.factory.getUserContext().getContext();
        ContentResolver resolver = context.getContentResolver();
        HomePageModel.Data data = homePageModel.getData();

        // There is one row per service type, not per subcategory, and the category and subcategory
        // ids and names repeat on each row. A category with two subcategories of three service
        // types each therefore gives six rows.
        ArrayList<ContentValues> categoryRows = new ArrayList<>();
        if (data.getEvaluateAndChoose() != null) {
            for (EvaluateAndChooseNowModel category : data.getEvaluateAndChoose()) {
                for (EvaluateAndChooseNowModel.SubCategories subCategory : category.getSubCategories()) {
                    for (ServiceTypeModel serviceType : subCategory.getServiceTypes()) {
                        ContentValues row = new ContentValues();
                        row.put(ServicesCategory.COL_ID, subCategory.getSubCategoryId());
                        row.put(ServicesCategory.COL_S_C_NAME, subCategory.getSubCategoryName());
                        row.put(ServicesCategory.COL_C_ID, category.getCategoryId());
                        row.put(ServicesCategory.COL_CNAME, category.getCategoryName());
                        row.put(ServicesCategory.COL_SID, serviceType.getServiceType());
                        row.put(ServicesCategory.COL_SNAME, serviceType.getLinkName());
                        if (serviceType.getAttributeList() != null) {
                            // The attribute list is stored as one comma-joined string, so [color,
                            // size] becomes "color,size". A null list leaves the column unset
                            // instead of storing an empty string.
                            row.put(ServicesCategory.COL_ATT, TextUtils.join(",", serviceType.getAttributeList()));
                        }
                        row.put(ServicesCategory.COL_SQUERY, serviceType.getSearchQuery());
                        row.put(ServicesCategory.COL_BABEL_ID, serviceType.getBableCatId());
                        // Boolean flags are stored as the integers 1 and 0.
                        row.put(ServicesCategory.COL_Q_C, serviceType.isLannovelConnect() ? 1 : 0);
                        row.put(ServicesCategory.COL_I_C, serviceType.isInstaConnect() ? 1 : 0);
                        row.put(ServicesCategory.COL_Q_H, serviceType.isLannovelHelper() ? 1 : 0);
                        row.put(ServicesCategory.COL_C_URL, serviceType.lannovelConnectUrl());
                        categoryRows.add(row);
                    }
                }
            }
        }
        // Runs even when nothing was collected, in which case the array handed to the provider is
        // empty.
        resolver.bulkInsert(DataProvider.CATEGORY_URI, categoryRows.toArray(new ContentValues[0]));

        ArrayList<ContentValues> bookNowRows = new ArrayList<>();
        // Partner rows are collected in the same pass as their links and carry the book-now link
        // id, which ties each partner to its link row.
        ArrayList<ContentValues> partnerRows = new ArrayList<>();
        if (data.getBookNow() != null) {
            for (BookNowModel bookNow : data.getBookNow()) {
                ContentValues row = new ContentValues();
                row.put(ServicesBookNow.COL_ID, bookNow.getLinkId());
                row.put(ServicesBookNow.COL_L_NAME, bookNow.getLinkName());
                row.put(ServicesBookNow.COL_ACTIVE, bookNow.isActive() ? 1 : 0);
                row.put(ServicesBookNow.COL_PARTNER_COUNT, bookNow.getPartnerCount());
                row.put(ServicesBookNow.COL_BOOK_NOW_URL, bookNow.getBookNowUrl());
                row.put(ServicesBookNow.COL_BOOK_NOW_HELPER_CAT_ID, bookNow.getHelperCatId());
                row.put(ServicesBookNow.COL_BOOK_NOW_BOOK_ENABLE, bookNow.isBookNowEnable() ? 1 : 0);
                row.put(ServicesBookNow.COL_BOOK_NOW_ICON_URL, bookNow.getIconUrl());
                bookNowRows.add(row);
                // A link with no partner details still gets its own row, just no partner rows.
                if (bookNow.getPartnerDetails() != null) {
                    for (BookNowModel.PartnerModel partner : bookNow.getPartnerDetails()) {
                        ContentValues partnerRow = new ContentValues();
                        partnerRow.put(ServicesBookNowPartners.COL_BOOK_NOW_ID, bookNow.getLinkId());
                        partnerRow.put(ServicesBookNowPartners.COL_ID, partner.getPartnerId());
                        partnerRow.put(ServicesBookNowPartners.COL_P_NAME, partner.getName());
                        partnerRow.put(ServicesBookNowPartners.COL_P_URL, partner.getUrl());
                        partnerRow.put(ServicesBookNowPartners.COL_P_DETAILS, partner.getText());
                        partnerRows.add(partnerRow);
                    }
                }
            }
        }
        resolver.bulkInsert(DataProvider.BOOK_NOW_URI, bookNowRows.toArray(new ContentValues[0]));
        resolver.bulkInsert(DataProvider.BOOK_NOW_PARTNERS_URI, partnerRows.toArray(new ContentValues[0]));

        ServicePreference preference = ServicePreference.getInstance(context);
        // Missing babelCategories leave the stored other services untouched instead of clearing
        // them.
        if (data.getBabelCategories() != null) {
            // Gson serializes the whole list into one JSON string, stored as a single preference
            // value.
            preference.setOtherServices(new Gson().toJson(data.getBabelCategories()));
        }
        CategoriesDisplayCount counts = data.getCategoriesDisplayCount();
        // Without counts, the three display offsets keep their earlier values.
        if (counts != null) {
            preference.preferences.edit()
                    .putInt("key_book_now_display_offset", counts.getBookNowCount())
                    .putInt("key_eval_now_display_offset", counts.getEvaluateAndChooseCount())
                    .putInt("key_browse_ads_display_offset", counts.getBabelCount())
                    .apply();
        }
        preference.setCityInfo(cityId);
        preference.setDataInfo(date);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process see the new language straight away.
        preference.preferences.edit().putString(preference.servicesLangKey, language).apply();
        // Always returns null, and the class does not override onPostExecute to consume a result.
        return null;
    }
}
