/*
 * Supplies a title and subtitle to title-and-subtitle widgets and reports no link, because getUrl
 * returns null.
 */
package com.lannovel.android.selravo.component.contract;

public class PartnerModel implements WidgetTitleSubtitleItem {
    private String title;
    private String subTitle;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
