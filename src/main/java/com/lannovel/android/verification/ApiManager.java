/*
 * Contract for requesting, verifying and resending an OTP, each taking request fields, a Callback
 * and a response class, plus cancelRequests.
 */
package com.lannovel.android.verification;

import com.lannovel.android.network.Callback;

import java.util.Map;

public interface ApiManager {

    public void requestOtp(Map<String, Object> map, Callback callback, Class responseClass);

    public void verifyOtp(Map<String, Object> map, Callback callback, Class responseClass);

    public void resendOtp(Map<String, Object> map, Callback callback, Class responseClass);

    public void cancelRequests();
}
