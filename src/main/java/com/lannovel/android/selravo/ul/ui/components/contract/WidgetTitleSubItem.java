/*
 * TSPHorizontalAdapter shows the title, subtitle and image URL of each implementation.
 */
package com.lannovel.android.selravo.ul.ui.components.contract;

/**
 * A widget entry with an id, a title, a second line and an image.
 */
public interface WidgetTitleSubItem {
    long getId();

    String getTitle();

    String getSubTitle();

    String getImageUrl();
}
