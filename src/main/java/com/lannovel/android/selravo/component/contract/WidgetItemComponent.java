/*
 * Lets a handler set a view's title and bind WidgetItem rows that all share one click listener.
 */
package com.lannovel.android.selravo.component.contract;

import android.view.View;

import java.util.List;

public interface WidgetItemComponent {

    void setTitle(String title);

    void bindItems(List<? extends WidgetItem> items, View.OnClickListener itemClickListener);
}
