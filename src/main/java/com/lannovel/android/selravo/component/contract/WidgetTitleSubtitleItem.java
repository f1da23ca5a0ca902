/*
 * Extends the URL-bearing item contract with a subtitle getter.
 */
package com.lannovel.android.selravo.component.contract;

public interface WidgetTitleSubtitleItem extends WidgetItem {

    String getSubTitle();
}
