/*
 * Holds one entry of a remote list and presents it to list widgets through WidgetTitleSubItem.
 * getId reuses formId, so the item's identity and its form id are the same value.
 */
package com.lannovel.android.selravo.ul.models.remote.tsplist;

import android.text.TextUtils;

import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;
import com.lannovel.android.selravo.ul.utils.DataUtils;
import com.lannovel.android.selravo.ul.utils.Utils;

public class Data implements WidgetTitleSubItem {
    private String title;
    private String subTitle;
    private String banner;
    private long formId;

    public long getFormId() {
        return formId;
    }

    public String getBanner() {
        return banner;
    }

    @Override
    public long getId() {
        return formId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getImageUrl() {
        String url;
        if (!TextUtils.isEmpty(banner) && banner.startsWith("http")) {
            url = banner;
        } else {
            url = DataUtils.normalizeUrl("https://images.example/" + banner);
        }
        return url;
    }

    public String getKeyword() {return null;}
}
