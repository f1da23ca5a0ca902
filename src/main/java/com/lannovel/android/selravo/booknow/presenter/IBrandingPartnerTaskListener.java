/*
 * Receives branding results from BrandingPartnerTask callbacks: the loaded image, the home-page
 * reply, or a failure that carries no details.
 */
package com.lannovel.android.selravo.booknow.presenter;

import android.graphics.Bitmap;

import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;

public interface IBrandingPartnerTaskListener {
    void onBrandingImageLoaded(Bitmap brandImage);

    void onBrandingResponse(BookNowHomePageResponse response);

    void onBrandingError();
}
