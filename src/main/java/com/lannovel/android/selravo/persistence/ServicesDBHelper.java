/*
 * Turns rows from the local services database into model objects: one partner looked up through
 * the content provider, the evaluate-and-choose category tree, and the book-now links. The parse
 * methods read columns by name from a cursor the caller supplies and leave it open; a null or
 * empty cursor yields an empty list. The category parse runs in two passes: it first gathers rows
 * into id-keyed maps, then builds each category with its distinct subcategories in first-seen
 * order.
 */
package com.lannovel.android.selravo.persistence;

import android.content.Context;
import android.database.Cursor;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ServicesDBHelper {

    public ServicesDBHelper() {

    }

    /**
     * Reads only the first partner row whose book_now_id equals linkId, and returns null when the
     * query yields no cursor or no rows. The text field is left unset.
     */
    public static BookNowModel.PartnerModel loadBookNowPartner(Context context, long linkId) {
        Cursor partnerCursor = context.getApplicationContext().getContentResolver().query(DataProvider.BOOK_NOW_PARTNERS_URI, null,
                "book_now_id= ?", new String[]{String.valueOf(linkId)}, null);
        BookNowModel.PartnerModel partnerModel = null;
        if (partnerCursor != null && partnerCursor.moveToFirst()) {
            partnerModel = new BookNowModel.PartnerModel();
            partnerModel.setName(partnerCursor.getString(partnerCursor.getColumnIndex("p_name")));
            partnerModel.setPartnerId(partnerCursor.getLong(partnerCursor.getColumnIndex("_id")));
            partnerModel.setPartnerUrl(partnerCursor.getString(partnerCursor.getColumnIndex("p_url")));
            partnerCursor.close();
        }
        return partnerModel;

    }

    /**
     * Each cursor row is one service type joined with its subcategory and category, so categories
     * and subcategories repeat across rows.
     */
    public static ArrayList<EvaluateAndChooseNowModel> parseEvaluateAndChooseNow(Cursor cursor) {
        LogUtils.logDebug("ServicesDBHelper");
        //EvCat, set of SubCatIds
        Map<EvaluateAndChooseNowModel, LinkedHashSet<Long>> ecCatMap = new LinkedHashMap<>();
        //SubCatId,SubCategories pojo
        Map<Long, EvaluateAndChooseNowModel.SubCategories> subCatMap = new LinkedHashMap<>();
        //SubCatId, list of servicetypes associated accordingly
        Map<Long, ArrayList<ServiceTypeModel>> serviceTypeMap = new LinkedHashMap<>();
        //CatId, category with its subcategories
        Map<Long, EvaluateAndChooseNowModel> resCatMap = new LinkedHashMap<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long ecCatId = cursor.getLong(cursor.getColumnIndex("c_id"));
                    String ecCatName = cursor.getString(cursor.getColumnIndex("c_name"));
                    long subCatId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String subCatName = cursor.getString(cursor.getColumnIndex("s_c_name"));
                    ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
                    serviceTypeModel.setServiceType(cursor.getLong(cursor.getColumnIndex("s_id")));
                    serviceTypeModel.setLinkName(cursor.getString(cursor.getColumnIndex("s_name")));
                    String attributesValueString = cursor.getString(cursor.getColumnIndex("att"));
                    // A comma list such as "a,b" becomes [a, b]. split drops trailing empty
                    // pieces, so "a,b," gives the same result. A null or empty value leaves the
                    // attribute list unset.
                    if(attributesValueString!=null&&!attributesValueString.isEmpty()){
                        String[] splitString = attributesValueString.split(",");
                        ArrayList<String> attributes = new ArrayList<>();
                        Collections.addAll(attributes, splitString);
                        serviceTypeModel.setAttributeList(attributes);
                    }
                    serviceTypeModel.setSearchQuery(cursor.getString(cursor.getColumnIndex("s_query")));
                    serviceTypeModel.setBableCatId(cursor.getLong(cursor.getColumnIndex("babel_id")));
                    // Flag columns count as true only when they hold exactly 1; any other value
                    // gives false.
                    serviceTypeModel.setLannovelConnect(cursor.getInt(cursor.getColumnIndex("q_c")) == 1);
                    serviceTypeModel.setInstaConnect(cursor.getInt(cursor.getColumnIndex("i_c")) == 1);
                    serviceTypeModel.setLannovelHelper(cursor.getInt(cursor.getColumnIndex("q_h")) == 1);
                    serviceTypeModel.setLannovelConnectUrl(cursor.getString(cursor.getColumnIndex("c_url")));
                    if (!serviceTypeMap.containsKey(subCatId)) {
                        ArrayList<ServiceTypeModel> serviceTypeModels = new ArrayList<>();
                        serviceTypeModels.add(serviceTypeModel);
                        serviceTypeMap.put(subCatId, serviceTypeModels);
                    } else {
                        serviceTypeMap.get(subCatId).add(serviceTypeModel);
                    }
                    EvaluateAndChooseNowModel.SubCategories subCategoriesModel = new EvaluateAndChooseNowModel.SubCategories();
                    subCategoriesModel.setSubCategoryName(subCatName);
                    subCategoriesModel.setSubCategoryId(subCatId);
                    // The new SubCategories shares the list object held in serviceTypeMap, so
                    // service types appended on later rows also appear in it. Each row replaces
                    // the stored SubCategories, leaving the one built from the last row for that
                    // id.
                    subCategoriesModel.setServiceTypes(serviceTypeMap.get(subCatId));
                    subCatMap.put(subCatId, subCategoriesModel);
                    // A key object is built for every row. Rows with the same category id and name
                    // reach the same map entry, and the object from the first such row stays as
                    // the key.
                    EvaluateAndChooseNowModel evaluateAndChooseNowModel = new EvaluateAndChooseNowModel();
                    evaluateAndChooseNowModel.setCategoryId(ecCatId);
                    evaluateAndChooseNowModel.setCategoryName(ecCatName);
                    if (ecCatMap.containsKey(evaluateAndChooseNowModel)) {
                        ecCatMap.get(evaluateAndChooseNowModel).add(subCatId);
                    } else {
                        LinkedHashSet<Long> linkedHashSet = new LinkedHashSet<>();
                        // The LinkedHashSet ignores a subcategory id already seen for this
                        // category while keeping first-seen order.
                        linkedHashSet.add(subCatId);
                        ecCatMap.put(evaluateAndChooseNowModel, linkedHashSet);
                    }
                } while (cursor.moveToNext());
            }
        }
        // Second pass. For rows (c1,s10,t1), (c1,s10,t2), (c1,s11,t3), (c2,s20,t4), the first pass
        // gives subcategory lists 10:[t1,t2], 11:[t3], 20:[t4] and category sets c1:{10,11},
        // c2:{20}. This loop then yields c1 with s10 and s11, followed by c2 with s20.
        for (Map.Entry<EvaluateAndChooseNowModel, LinkedHashSet<Long>> mapElement : ecCatMap.entrySet()) {
            EvaluateAndChooseNowModel ecObject = mapElement.getKey();
            LinkedHashSet<Long> chooseCatIds = mapElement.getValue();
            for (Long subCatId : chooseCatIds) {
                // The first subcategory of a category stores that key object with a new list.
                // Later subcategories are added unless one with the same id is already in the
                // list.
                if (resCatMap.containsKey(ecObject.getCategoryId())) {
                    if (!resCatMap.get(ecObject.getCategoryId()).getSubCategories().contains(subCatMap.get(subCatId))) {
                        resCatMap.get(ecObject.getCategoryId()).getSubCategories().add(subCatMap.get(subCatId));
                    }
                } else {
                    ArrayList<EvaluateAndChooseNowModel.SubCategories> subCategories = new ArrayList<>();
                    subCategories.add(subCatMap.get(subCatId));
                    ecObject.setSubCategories(subCategories);
                    resCatMap.put(ecObject.getCategoryId(), ecObject);
                }
            }
        }
        // Categories come out in the order their first row appeared, because every map here is a
        // LinkedHashMap.
        ArrayList<EvaluateAndChooseNowModel> evaluateNowModelsList = new ArrayList<>(resCatMap.values());
        LogUtils.logDebug("ServicesDBHelper");
        return evaluateNowModelsList;
    }

    //This method parses bookNow links from a local DB cursor
    public static ArrayList<BookNowModel> parseBookNow(Cursor cursor) {
        LogUtils.logDebug("ServicesDBHelper");
        // 4 is only the starting capacity; the list grows to hold any number of rows.
        ArrayList<BookNowModel> bookNowModelArrayList = new ArrayList<>(4);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row becomes one BookNowModel. Partner details are not filled here, and
                // active and bookNowEnable are true only when the stored value is 1.
                BookNowModel model = new BookNowModel();
                model.setLinkId(cursor.getLong(cursor.getColumnIndex("_id")));
                model.setHelperCatId(cursor.getLong(cursor.getColumnIndex("b_helper_cat_id")));
                model.setActive(cursor.getInt(cursor.getColumnIndex("active")) == 1);
                model.setBookNowUrl(cursor.getString(cursor.getColumnIndex("b_url")));
                model.setLinkName(cursor.getString(cursor.getColumnIndex("l_name")));
                model.setPartnerCount(cursor.getInt(cursor.getColumnIndex("p_count")));
                model.setBookNowEnable(cursor.getInt(cursor.getColumnIndex("b_enable")) == 1);
                model.setIconUrl(cursor.getString(cursor.getColumnIndex("b_icon_url")));
                LogUtils.logDebug("ServicesDBHelper");

                LogUtils.logDebug("ServicesDBHelper");
                bookNowModelArrayList.add(model);
            } while (cursor.moveToNext());
        }
        LogUtils.logDebug("ServicesDBHelper");
        return bookNowModelArrayList;
    }
}
