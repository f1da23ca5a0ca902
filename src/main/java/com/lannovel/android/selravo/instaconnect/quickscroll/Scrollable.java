/*
 * Declares an item that reports an integer index and a text label.
 */
package com.lannovel.android.selravo.instaconnect.quickscroll;

public interface Scrollable {

    int getIndex();

    String getLabel();

}
