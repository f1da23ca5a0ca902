/*
 * Title item with an optional UrlData link; it can be built with a title or with nothing.
 */
package com.lannovel.android.selravo.model.components;

import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

public class CategoryModel implements WidgetTitleItem{

    private UrlData urlKey;
    private String title;

    /**
     * Leaves urlKey null; the no-argument constructor leaves both fields null.
     */
    public CategoryModel(String title) {
        this.title = title;
    }

    public CategoryModel() {
    }

    public UrlData getUrlKey() {
        return urlKey;
    }

    public String getTitle() {
        return title;
    }
}
