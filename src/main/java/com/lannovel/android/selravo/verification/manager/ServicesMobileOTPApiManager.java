/*
 * Sends the OTP create and verify calls for the two verification classes as JSON POST requests.
 * The constructor fixes both endpoints from the service type. Each call builds a fresh request,
 * keeps it in the request field, and delivers the reply, parsed into the class the caller names,
 * to the caller's Callback.
 */
package com.lannovel.android.selravo.verification.manager;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.verification.ApiManager;

import java.util.Map;

public class ServicesMobileOTPApiManager implements ApiManager {


    /**
     * Holds only the latest request, since each call overwrites it, so cancelRequests reaches only
     * the most recent one.
     */
    protected LannovelRequest request;

    private String createOtpUrl;
    private String verifyOtpUrl;

    private ServicesHelper.ServiceMetaType serviceMetaType;

    /**
     * BOOK_NOW uses the booking URL builder with a v2 verify path, and INSTACONNECT_NOW uses the
     * general builder with the consumers paths. Any other type leaves both URLs null.
     */
    public ServicesMobileOTPApiManager(ServicesHelper.ServiceMetaType serviceMetaType) {
        this.serviceMetaType = serviceMetaType;
        if (serviceMetaType == ServicesHelper.ServiceMetaType.BOOK_NOW) {
            createOtpUrl = ServicesAPIManager.buildBookingApiUrl("/services/v1/booknow/otp/create");
            verifyOtpUrl = ServicesAPIManager.buildBookingApiUrl("/services/v2/booknow/otp/verify");
        } else if (serviceMetaType == ServicesHelper.ServiceMetaType.INSTACONNECT_NOW) {
            createOtpUrl = ServicesAPIManager.buildApiUrl("/services/v1/consumers");
            verifyOtpUrl = ServicesAPIManager.buildApiUrl("/services/v1/consumers/verification/verifyOtp");
        }
    }

    /**
     * Posts the map as a Gson JSON body to the create URL and passes the reply, parsed as cls, to
     * callback.
     */
    @Override
    public void requestOtp(Map params, Callback callback, Class cls) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder()
                .setUrl(createOtpUrl);
        builder.log = true;
        LannovelRequest.Builder postBuilder = builder
                .setContentType("application/json")
                .setMethod(Method.POST);
        // No explicit headers are set; the request relies on the builder's context headers.
        postBuilder.addContextHeaders = true;
        request = postBuilder
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        request.execute(callback, new GsonResponseBodyConverter(cls));
    }

    /**
     * Same as requestOtp but against the verify URL.
     */
    @Override
    public void verifyOtp(Map params, Callback callback, Class cls) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder()
                .setUrl(verifyOtpUrl);
        builder.log = true;
        LannovelRequest.Builder postBuilder = builder
                .setContentType("application/json")
                .setMethod(Method.POST);
        postBuilder.addContextHeaders = true;
        request = postBuilder
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        request.execute(callback, new GsonResponseBodyConverter(cls));
    }

    /**
     * Identical to requestOtp, same URL included; both verification classes resend through
     * requestOtp instead.
     */
    @Override
    public void resendOtp(Map params, Callback callback, Class cls) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder()
                .setUrl(createOtpUrl);
        builder.log = true;
        LannovelRequest.Builder postBuilder = builder
                .setContentType("application/json")
                .setMethod(Method.POST);
        postBuilder.addContextHeaders = true;
        request = postBuilder
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        request.execute(callback, new GsonResponseBodyConverter(cls));
    }

    /**
     * Does nothing before the first call, while request is still null.
     */
    @Override
    public void cancelRequests() {
        if (request != null) request.cancel();
    }
}
