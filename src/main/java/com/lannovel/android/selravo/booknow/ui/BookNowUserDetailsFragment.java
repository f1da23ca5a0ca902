/*
 * Collects the consumer's name, mobile, email, locality and terms agreement for the shared
 * BookNowSession held by the hosting activity. Fields are prefilled from the session's
 * consumerDetails and a stored terms flag, and locality comes back from SelectLocalityActivity
 * through onActivityResult. On continue every field is validated, the details are written to the
 * session and saved as JSON, and a booking is created. On success the session gets the booking
 * details and the initial booking step data, then initSession(TAG) is called. A presenter loads
 * the branding partner into the widget on top, calling back through the view and branding
 * interfaces implemented here.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IBookNowBrandingController;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;
import com.lannovel.android.selravo.booknow.model.BookingModel;
import com.lannovel.android.selravo.booknow.presenter.BookNowUserDetailsPresenter;
import com.lannovel.android.selravo.booknow.presenter.IBookNowUserDetailsView;
import com.lannovel.android.selravo.booknow.widget.BookNowBrandingWidget;
import com.lannovel.android.selravo.booknow.widget.ServicesInputLayout;
import com.lannovel.android.selravo.instaconnect.activity.cityLocality.SelectLocalityActivity;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * Second step: who books, where, and the terms. The partner serving the category is shown on top.
 * Continue creates the booking (or updates it on a second pass) and moves on.
 */
public class BookNowUserDetailsFragment extends Fragment implements IBookNowUserDetailsView,
        IBookNowBrandingController, View.OnClickListener {
    static String TAG = "BookNowUserDetailsFragment";
    /**
     * Request code used when starting SelectLocalityActivity; onActivityResult only accepts a
     * result carrying this same code.
     */
    private static final int localityRequestCode = 1005;
    View termsErrorView;
    ServicePreference servicePreference;
    private IBookNowSessionController sessionController;
    private BookNowUserDetailsPresenter presenter;
    private BookNowBrandingWidget brandingWidget;
    private ServicesInputLayout nameInput;
    private ServicesInputLayout mobileInput;
    private ServicesInputLayout emailInput;
    private ServicesInputLayout localityInput;
    private CheckedTextView termsView;

    static BookNowUserDetailsFragment newInstance() {
        return new BookNowUserDetailsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement IBookNowSessionController; any other host throws
        // ClassCastException here, before any view exists.
        sessionController = (IBookNowSessionController) context;
        servicePreference = ServicePreference.getInstance(context);
        presenter = new BookNowUserDetailsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_user_details_fragment, container, false);
        BookNowSession session = sessionController.getSession();
        brandingWidget = view.findViewById(R.id.branding_widget);
        brandingWidget.setBrandingListener(this);
        nameInput = view.findViewById(R.id.name_view);
        mobileInput = view.findViewById(R.id.mobile_view);
        emailInput = view.findViewById(R.id.email_view);
        localityInput = view.findViewById(R.id.locality_view);
        termsView = view.findViewById(R.id.terms_view);
        termsErrorView = view.findViewById(R.id.terms_error);

        nameInput.setText(session.consumerDetails.getConsumerName());
        // A mobile number of 0 or less counts as none stored, so the field stays empty instead of
        // showing "0"; for example 9876543210 is shown as that text.
        if (session.consumerDetails.getMobileNumber() > 0) {
            mobileInput.setText(String.valueOf(session.consumerDetails.getMobileNumber()));
        }
        emailInput.setText(session.consumerDetails.getConsumerEmail());
        showLocality();
        // The agreement is restored from shared preferences, defaulting to unchecked when the key
        // was never written.
        termsView.setChecked(servicePreference.sharedPreferences.getBoolean("key_booknow_terms_agreement", false));
        termsView.setOnClickListener(new BookNowTermsClickListener(this));
        localityInput.setOnClickListener(this);
        view.findViewById(R.id.details_continue).setOnClickListener(this);
        // Partners are requested on every view creation; the results come back through
        // showPreferredPartners, showBrandingImage or onPartnerLoadFailed, all of which write into
        // this view's brandingWidget.
        presenter.fetchBrandingPartners(session);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The branding request is cancelled before the view goes, since its callbacks write into
        // the brandingWidget of the view being destroyed.
        presenter.cancelBrandingRequest();
        super.onDestroyView();
    }

    private void showLocality() {
        LocalityItem locality = sessionController.getSession().locality;
        // A null locality clears the field rather than leaving an earlier value visible.
        localityInput.setText(locality == null ? null : locality.location);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.locality_view) {
            startActivityForResult(new Intent(getActivity(), SelectLocalityActivity.class), localityRequestCode);
        } else if (view.getId() == R.id.details_continue) {
            submitDetails();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location is read from MyData, not from the result intent, so a selection only shows
        // if SelectLocalityActivity stored it there; it is parsed from JSON into a LocalityItem
        // and written into the session.
        String location = MyData.getInstance(getActivity()).getLocation();
        if (requestCode == localityRequestCode && resultCode == Activity.RESULT_OK && location != null) {
            sessionController.getSession().locality = GsonHelper.fromJson(location, LocalityItem.class);
            showLocality();
            // A valid choice clears any error left on the locality field by an earlier failed
            // submit.
            localityInput.setErrorEnabled(false);
        }
    }

    private void submitDetails() {
        final BookNowSession session = sessionController.getSession();
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // The checks are joined with the non-short-circuit &=, so every field runs checkField and
        // shows its own error, even after an earlier one fails.
        boolean valid = checkField(nameInput, !TextUtils.isEmpty(name));
        valid &= checkField(mobileInput, Utils.isValidMobileNumber(mobile));
        valid &= checkField(emailInput, Utils.isValidEmail(email));
        valid &= checkField(localityInput, session.locality != null);
        // An unchecked agreement shows the terms error and blocks the submit just like a bad
        // field.
        if (!termsView.isChecked()) {
            termsErrorView.setVisibility(View.VISIBLE);
            valid = false;
        }
        // Nothing is written to the session or sent unless all four fields and the terms passed;
        // parseLong below depends on this return, since the mobile text only reaches it after
        // isValidMobileNumber accepted it.
        if (!valid) {
            return;
        }
        session.consumerDetails.setConsumerName(name);
        session.consumerDetails.setMobileNumber(Long.parseLong(mobile));
        session.consumerDetails.setConsumerEmail(email);
        // The updated consumer details are stored as JSON through ServicePreference, the same kind
        // of object the fields are prefilled from.
        servicePreference.setValue(GsonHelper.toJson(session.consumerDetails));

        sessionController.resumeSession(getString(R.string.booknow_saving));
        ServicesAPIManager.createBooking(session, new LannovelNetworkRequest.Callback<BookingModel>() {
            @Override
            public void onSuccess(BookingModel booking) {
                // clearSession runs first in both outcomes, before the result is looked at.
                sessionController.clearSession();
                // A booking only counts when it is non-null, marked success and carries data; the
                // session then keeps the booking details and the INITIAL_BOOKING step parameters
                // built from the session before initSession is called with this fragment's TAG.
                if (booking != null && booking.success && booking.getData() != null) {
                    session.bookingDetails = booking.getData();
                    session.putStepData(APIConstants.BOOKING_STEP.INITIAL_BOOKING,
                            ServicesAPIManager.buildInitialBookingParams(session));
                    sessionController.initSession(TAG);
                } else {
                    ToastSingleton.getInstance();
                    ToastSingleton.showToastResource(R.string.please_try_again);
                }
            }

            @Override
            public void onError(int code, String message) {
                sessionController.clearSession();
                ToastSingleton.getInstance();
                // An error code of 1001 picks the network_error message; every other code picks
                // please_try_again.
                ToastSingleton.showToastResource(code == 1001 ? R.string.network_error : R.string.please_try_again);
            }
        }).execute();
    }

    /**
     * Turns the field's error on when the check fails and off when it passes, so a corrected field
     * loses its old error on the next submit, and hands the result back for the running total.
     */
    private static boolean checkField(ServicesInputLayout input, boolean valid) {
        input.setErrorEnabled(!valid);
        return valid;
    }

    @Override
    public void showPreferredPartners(BookNowHomePageResponse.Partner preferredPartners, boolean success) {
        // The partner and the success flag are passed unchanged for the widget to lay out.
        brandingWidget.bindPartner(preferredPartners, success);
    }

    @Override
    public void showBrandingImage(Bitmap brandImage) {
        brandingWidget.logoView.setImageBitmap(brandImage);
    }

    @Override
    public void onPartnerLoadFailed() {
        // With no partner to show, the whole branding area is removed from the layout.
        brandingWidget.setVisibility(View.GONE);
    }

    @Override
    public void onLoadPartnerLogo(ImageLoader imageLoader, String imageUrl) {
        presenter.loadBrandingImage(imageLoader, imageUrl);
    }

    @Override
    public void clear() {
        // Drops the logo bitmap so the widget shows no stale image.
        brandingWidget.logoView.setImageBitmap(null);
    }
}
