/*
 * Declares how a controller stores a chosen search attribute and exposes its
 * SearchAttributeSession.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;

public interface IAttributeSessionController {
    void setAttribute(SearchAttributeModel model);

    SearchAttributeSession getSession();
}
