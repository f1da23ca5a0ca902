/*
 * Adds a URL getter to the title-only item contract.
 */
package com.lannovel.android.selravo.component.contract;

public interface WidgetItem extends WidgetTitleItem {

    String getUrl();
}
