/*
 * Actions the user-details screen asks of its presenter: start the partner fetch for a session,
 * load a branding image from a path with the given ImageLoader, and cancel the fetch.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;

public interface IBookNowUserDetailsPresenter {
    void fetchBrandingPartners(BookNowSession BookNowSession);

    void loadBrandingImage(ImageLoader imageLoader,String imagePath);

    void cancelBrandingRequest();
}
