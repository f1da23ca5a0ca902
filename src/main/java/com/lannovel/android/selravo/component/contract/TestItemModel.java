/*
 * Supplies a single title to widgets that need only a title.
 */
package com.lannovel.android.selravo.component.contract;

public class TestItemModel implements WidgetTitleItem {
    private String title;

    @Override
    public String getTitle() {
        return title;
    }
}
