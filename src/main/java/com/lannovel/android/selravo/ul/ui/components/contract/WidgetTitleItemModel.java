/*
 * Plain data with public fields. Only title is exposed through WidgetTitleItem, and
 * ModelHelper.toTopCityItems fills all three.
 */
package com.lannovel.android.selravo.ul.ui.components.contract;

import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

/**
 * A titled widget entry with a second line and an image address.
 */
public class WidgetTitleItemModel implements WidgetTitleItem {
    public String title;
    public String subTitle;
    public String imageUrl;

    @Override
    public String getTitle() {
        return title;
    }
}
