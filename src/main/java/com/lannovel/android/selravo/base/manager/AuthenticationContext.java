/*
 * Declares the phone-number authentication the host provides: calls taking consumer details
 * authenticate, validate by missed call or OTP, verify the consumer, create a user, or add a
 * number to an existing user. Separate entry points start the flow from an activity, a fragment
 * with a request code, or an intent. Progress comes back through AuthenticationCallback as
 * AUTH_STATE values.
 */
package com.lannovel.android.selravo.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface AuthenticationContext {

    /**
     * Picks how validate confirms the number, by missed call or by OTP.
     */
    enum VALIDATION_TYPE {
        VALIDATION_MISS_CALL, VALIDATION_OTP
    }

    /**
     * Covers which creation path is running, progress, success, validation error, network failure
     * and cancellation.
     */
    enum AUTH_STATE {
        AUTH_CREATE_USER_BY_OTP, AUTH_CREATE_USER_BY_MISS_CALL, AUTH_ADD_NUMBER_TO_EXISTING_USER_OTP,
        AUTH_IN_PROGRESS, AUTH_VALIDATION_FINISHED, AUTH_VALIDATION_ERROR, AUTH_NETWORK_FAILURE, AUTH_CANCELLED
    }

    interface AuthenticationCallback {

        void onAuthStateChanged(AUTH_STATE state);
    }

    void authenticate(ConsumerDetailsContext consumerDetails);

    void validate(ConsumerDetailsContext consumerDetails, VALIDATION_TYPE validationType);

    void verifyConsumer(ConsumerDetailsContext consumerDetails);

    void createUser(ConsumerDetailsContext consumerDetails);

    void addNumberToUser(ConsumerDetailsContext consumerDetails);

    void startAuthentication(Activity activity, String requestID);

    void startAuthenticationFromFragment(Fragment fragment, String requestID, int requestCode);

    void startAuthenticationForResult(Intent i, ConsumerDetailsContext consumerDetails);

    void reset();
}
