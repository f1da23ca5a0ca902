/*
 * Calls the presenter makes to update the user-details screen. showPreferredPartners gets null
 * with false when the reply had no partners, while onPartnerLoadFailed signals a failed request.
 */
package com.lannovel.android.selravo.booknow.presenter;

import android.graphics.Bitmap;

import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;

public interface IBookNowUserDetailsView {
    void showPreferredPartners(BookNowHomePageResponse.Partner preferredPartners,boolean success);

    void showBrandingImage(Bitmap brandImage);

    void onPartnerLoadFailed();
}
