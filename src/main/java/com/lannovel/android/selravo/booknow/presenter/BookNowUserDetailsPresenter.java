/*
 * Loads partner branding for the booking user-details screen and hands the results to an
 * IBookNowUserDetailsView. The presenter is its own IBrandingPartnerTaskListener: the
 * BrandingPartnerTask built in the constructor holds this presenter and keeps the latest request.
 * fetchBrandingPartners starts a home-page request whose callbacks route through the task to
 * onBrandingResponse or onBrandingError, and cancelBrandingRequest can stop that request.
 * loadBrandingImage uses a Volley ImageLoader and reports the bitmap along the same listener path.
 */
package com.lannovel.android.selravo.booknow.presenter;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

public class BookNowUserDetailsPresenter implements IBookNowUserDetailsPresenter, IBrandingPartnerTaskListener  {
    private IBookNowUserDetailsView view;
    private BrandingPartnerTask brandingTask;

    public BookNowUserDetailsPresenter(IBookNowUserDetailsView view) {
        this.view = view;
        brandingTask = new BrandingPartnerTask(this);
    }

    @Override
    public void fetchBrandingPartners(BookNowSession bookNowSession) {
        // Captured in a final local so the anonymous callbacks can reach the task and read its
        // listener at the time they run.
        final BrandingPartnerTask task = brandingTask;
        // Without a session and its bookNowModel nothing is requested, and no callback fires.
        if (bookNowSession == null || bookNowSession.bookNowModel == null) {
            return;
        }
        // Storing the request on the task replaces any earlier one, so cancelBrandingRequest
        // reaches only the latest request.
        task.request = ServicesAPIManager.getBookNowHomePage(bookNowSession, new LannovelNetworkRequest.Callback() {
            @Override
            public void onSuccess(Object responseMessage) {
                BookNowHomePageResponse response = (BookNowHomePageResponse) responseMessage;
                if (task.listener != null) {
                    task.listener.onBrandingResponse(response);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                if (task.listener != null) {
                    task.listener.onBrandingError();
                }
            }
        });
        task.request.execute();
    }

    @Override
    public void loadBrandingImage(ImageLoader imageLoader, String imagePath) {
        final BrandingPartnerTask task = brandingTask;
        // Volley may first call onResponse at once with a cached bitmap or with null, and call it
        // again later with the loaded bitmap.
        imageLoader.get(imagePath, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response != null) {
                    Bitmap bitmap = response.getBitmap();
                    // an immediate callback without a cached bitmap is followed by the real one
                    if (isImmediate && response.getBitmap() == null)
                        return;

                    if (task.listener != null) {
                        task.listener.onBrandingImageLoaded(bitmap);
                    }
                }
            }

            // Load errors are ignored, so a failed image load sends nothing to the view.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void cancelBrandingRequest() {
        // Does nothing if no fetch has stored a request yet.
        if (brandingTask != null && brandingTask.request != null)
            brandingTask.request.cancel();
    }

    /**
     * Partners are shown with true only when the response, its data and its preferred partners are
     * all present. If any level is missing, the view gets null with false.
     */
    @Override
    public void onBrandingResponse(BookNowHomePageResponse response) {
        // Handle partner response
        if (response != null && response.getData() != null && response.getData().getPreferredPartners() != null) {
            view.showPreferredPartners(response.getData().getPreferredPartners(),true);
        } else {
            view.showPreferredPartners(null,false);
        }
    }

    @Override
    public void onBrandingImageLoaded(Bitmap brandImage) {
        view.showBrandingImage(brandImage);
    }

    /**
     * A failed request goes to onPartnerLoadFailed, unlike a reply without partners, which goes to
     * showPreferredPartners with false.
     */
    @Override
    public void onBrandingError() {
        // Handle Error
        view.onPartnerLoadFailed();
    }
}
