/*
 * Base item contract: every widget item exposes a title.
 */
package com.lannovel.android.selravo.component.contract;

public interface WidgetTitleItem {

    String getTitle();
}
