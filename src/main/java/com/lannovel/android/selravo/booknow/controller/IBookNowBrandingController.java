/*
 * Declares loading a partner logo from a URL with a Volley ImageLoader, plus a clear call.
 */
package com.lannovel.android.selravo.booknow.controller;

import com.android.volley.toolbox.ImageLoader;

public interface IBookNowBrandingController {
    void onLoadPartnerLogo(ImageLoader imageLoader, String imageUrl);
    void clear();
}
