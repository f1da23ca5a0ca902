package com.lannovel.android.selravo.instaconnect.customview;

public interface ServicesIQuestionWidget {
    /**
     * Method to set Text on various views in the widget
     */
    void bindText();

    /**
     * Resets any selection the widget has recorded.
     */
    void clearSelection();
}
