/*
 * Callback for an option being selected and for the last question's selected-state changes.
 */
package com.lannovel.android.selravo.instaconnect.controller;

public interface ServicesOptionSelectCallback {
    void onOptionSelected();
    void onLastQuestionStateChanged(boolean selected);
}
