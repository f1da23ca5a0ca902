/*
 * Read-only titled link. The title feeds the widget through WidgetTitleItem and urlKeyword names
 * the target page; both stay null until filled.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

/**
 * A titled link to another landing page, named by urlKeyword.
 */
public class PopularService implements WidgetTitleItem {
    private String title;
    private String urlKeyword;

    @Override
    public String getTitle() {
        return title;
    }

    public String getUrlKeyword() {
        return urlKeyword;
    }
}
