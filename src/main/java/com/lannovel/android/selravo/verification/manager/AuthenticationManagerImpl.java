/*
 * Drives phone-number sign-in for a consumer and reports outcomes as AuthenticationCallback
 * states. validate either finishes at once for a registered number with a stored token, creates
 * the consumer over the network for the miss-call type, or hands off to OTP. startAuthentication
 * then opens VerificationActivity, and startAuthenticationForResult turns its result into a stored
 * session. verifyPhoneNumber polls the verify endpoint through a Handler, with a bounded retry
 * budget that a successful create refills. The in-flight create and verify requests, the retry
 * budget and the consumer details stored by validate are shared across these calls, and reset
 * cancels the requests and pending retries.
 */
package com.lannovel.android.selravo.verification.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.network.converter.ToStringRequestBodyConverter;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.ConsumerDetailsContext;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.VerifyConsumerResponse;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.Utils;
import com.lannovel.android.selravo.verification.VerificationHelper;
import com.lannovel.android.verification.VerificationActivity;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationManagerImpl implements AuthenticationContext {

    final String logTag = LogUtils.makeTag(AuthenticationManagerImpl.class.getSimpleName());

    /**
     * Receives every reported state. reset sets it to null, after which validate returns at its
     * first check without reporting anything.
     */
    AuthenticationCallback callback;
    /**
     * Set by validate once the number passes the length check. buildVerificationIntent reads the
     * name from it and returns null while it is still unset.
     */
    private ConsumerDetailsContext consumerDetails;
    private final int maxVerifyCount = 5;
    private final int shortRetryThreshold = 1;
    /**
     * Base delay in milliseconds for a scheduled retry; later retries wait twice this.
     */
    private final int retryDelayMs = 5000;
    /**
     * Retries left for verifyPhoneNumber. It is reset to the maximum only after a successful create
     * and drops by one per scheduled retry. From 5, the retries wait 5, 5, 10, 10 and 10 s, which
     * is up to 40 s before the error is reported.
     */
    int verifyCount = maxVerifyCount;
    private Context context;

    /**
     * The latest create and verify requests. Starting a new one cancels the old one, so at most
     * one of each is in flight, and reset cancels both.
     */
    private LannovelRequest createRequest;
    private LannovelRequest verifyRequest;

    // retries the phone number verification for the consumer passed in the message
    private final Handler handler = new Handler(new Handler.Callback() {
        // The Handler uses the constructor without a Looper, so it binds to the Looper of the
        // thread that builds this manager, and retries run on that thread.
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 1 is acted on; verifyPhoneNumber posts exactly that code with the consumer
            // as obj.
            if (msg.what == 1) {
                ConsumerDetailsContext consumer = (ConsumerDetailsContext) msg.obj;
                verifyPhoneNumber(consumer);
            }
            return false;
        }
    });

    /**
     * Not callable from outside, so every instance comes through the two-argument constructor.
     */
    private AuthenticationManagerImpl() {
    }

    public AuthenticationManagerImpl(Context context, AuthenticationCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Picks one of three outcomes: finished at once, a network create for the miss-call type, or a
     * hand-off to OTP for any other type. A null callback, null details or a short number end the
     * call with no state reported.
     */
    @Override
    public void validate(ConsumerDetailsContext consumerDetails, AuthenticationContext.VALIDATION_TYPE validationType) {

        if (callback == null || consumerDetails == null) {
            LogUtils.logDebug(logTag);
            return;
        }

        LogUtils.logDebug(logTag);
        final String mobileNumber = String.valueOf(consumerDetails.getMobileNumber());
        // A number counts only at ten or more characters. For example "98765" (5) returns here
        // silently, while "9876543210" (10) continues.
        final boolean numberNotRequired = TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 10;
        if (numberNotRequired) {
            LogUtils.logDebug(logTag);
            return;
        }

        // Stored only after the length check, so a rejected call leaves the previous details in
        // place.
        this.consumerDetails = consumerDetails;
        final String jwtToken = ServicePreference.getInstance(context).getJwtToken();
        final boolean isTokenRequired = TextUtils.isEmpty(jwtToken);

        boolean isValidated = ServicesHelper.isNumberAlreadyRegistered(context, mobileNumber);

        // Both a registered number and a non-empty stored token are needed to skip the network; if
        // either is missing, the call falls through to the type check below.
        final boolean validateToken = isValidated && !isTokenRequired;
        if (validateToken) {
            LogUtils.logDebug(logTag);
            callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_FINISHED);
            return;
        }

        LogUtils.logDebug(logTag);

        if (validationType == VALIDATION_TYPE.VALIDATION_MISS_CALL) {

            LogUtils.logDebug(logTag);

            Map<String, String> params = new HashMap<>();
            params.put("phoneNumber", String.valueOf(consumerDetails.getMobileNumber()));
            params.put("name", consumerDetails.getConsumerName());
            // The miss-call create sends createMode as the string "0", while
            // ICMobileOTPVerification sends the integer 1 to its consumers endpoint.
            params.put("createMode", "0");

            // In-progress is reported before any request is sent; the outcome comes later from the
            // callbacks below.
            callback.onAuthStateChanged(AUTH_STATE.AUTH_IN_PROGRESS);

            if(createRequest != null){
                createRequest.cancel();
            }

            LannovelRequest.Builder builder = new LannovelRequest.Builder()
                    .setMethod(Method.POST)
                    .setUrl("https://api.classifieds.example/services/v1/consumers")
                    .setHeaders(APIHelper.getHeaders());
            // Context headers and request logging are switched on through public builder fields,
            // which is why the builder chain is split here.
            builder.addContextHeaders = true;
            builder.log = true;
            createRequest = builder
                    .setContentType("application/json")
                    .setBody(Utils.toJson(params), new ToStringRequestBodyConverter())
                    .build();

            createRequest
                    .execute(
                            new Callback<GeneralInstaResponse>() {
                                @Override
                                public void onSuccess(Response<GeneralInstaResponse> response) {
                                    GeneralInstaResponse myInstaMobileResponse = response.body;

                                    LogUtils.logDebug(logTag);
                                    // The success flag is a string and counts only when it reads
                                    // true in any letter case. A missing body or flag is a
                                    // validation error.
                                    if (myInstaMobileResponse != null && myInstaMobileResponse.success != null &&
                                            myInstaMobileResponse.success.equalsIgnoreCase("true")) {
                                        // Refilling the retry budget here gives a later
                                        // verifyPhoneNumber the full five retries.
                                        verifyCount = maxVerifyCount;
                                        callback.onAuthStateChanged(AUTH_STATE.AUTH_CREATE_USER_BY_MISS_CALL);
                                    } else {
                                        callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
                                        LogUtils.logDebug(logTag);
                                    }
                                }

                                @Override
                                public void onFailure(NetworkException e) {
                                    if (e != null && e.response != null) {
                                        LogUtils.logDebug(logTag);
                                    }
                                    // Only status code 1001 on a failure that has a response
                                    // counts as a network failure and shows a toast. Any other
                                    // failure, including one without a response, is a validation
                                    // error.
                                    if (e != null && e.response != null && e.response.raw.statusCode == 1001) {
                                        ToastSingleton.getInstance().showToastResource(R.string.network_error);
                                        callback.onAuthStateChanged(AUTH_STATE.AUTH_NETWORK_FAILURE);
                                    } else {
                                        callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
                                    }
                                }
                            },
                            new GsonResponseBodyConverter<>(GeneralInstaResponse.class)
                    );

        } else {
            // No request is made on this path; only the state is reported.
            LogUtils.logDebug(logTag);
            callback.onAuthStateChanged(AUTH_STATE.AUTH_CREATE_USER_BY_OTP);
        }
    }

    /**
     * Always takes the OTP path of validate, so it never sends the miss-call create. It ends as
     * finished, as create-by-OTP, or silently.
     */
    @Override
    public void authenticate(ConsumerDetailsContext consumerDetails) {
        validate(consumerDetails, VALIDATION_TYPE.VALIDATION_OTP);
    }

    /**
     * Clears the stored session first, then runs the OTP path of validate.
     */
    @Override
    public void verifyConsumer(final ConsumerDetailsContext consumerDetails) {
        LogUtils.logDebug(logTag);
        ServicesHelper.clearSession(context);
        authenticate(consumerDetails);
    }

    /**
     * Unlike validate, this checks only registration. A registered number goes through
     * authenticate; any other is reported as cancelled.
     */
    @Override
    public void createUser(ConsumerDetailsContext consumerDetails) {
        LogUtils.logDebug(logTag);
        if (ServicesHelper.isNumberAlreadyRegistered(context, String.valueOf(consumerDetails.getMobileNumber()))) {
            authenticate(consumerDetails);
        } else {
            LogUtils.logVerbose(logTag);
            callback.onAuthStateChanged(AUTH_STATE.AUTH_CANCELLED);
        }
    }

    /**
     * Starts polling with whatever retry budget is left; it does not refill verifyCount itself.
     */
    @Override
    public void addNumberToUser(ConsumerDetailsContext consumerDetailsContext) {
        LogUtils.logDebug(logTag);
        verifyPhoneNumber(consumerDetailsContext);
    }

    /**
     * Turns the extras returned by VerificationActivity into a final state. Success stores the
     * session token and consumer details. A response equal to the cancelled text, in any letter
     * case, means cancelled; anything else is an error. The name and number saved come from
     * existingContext, not from the details stored by validate.
     */
    @Override
    public void startAuthenticationForResult(Intent data, ConsumerDetailsContext existingContext) {
        LogUtils.logDebug(logTag);

        String verificationResponse = data.getExtras().getString(VerificationHelper.verificationResultKey);
        String response = data.getExtras().getString(VerificationHelper.responseKey);

        if (verificationResponse == null) {
            LogUtils.logVerbose(logTag);
            callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
            return;
        }

        try {

            // Any throw from here on ends in the catch below as a validation error. Examples are
            // unparseable JSON, a missing jwt path, or a null response on the non-success branch.
            if (verificationResponse.equals(VerificationHelper.successValue)) {

                VerifyConsumerResponse verifyConsumerResponse = GsonHelper.fromJson(response, VerifyConsumerResponse.class);
                LogUtils.logDebug(logTag);
                // The response JSON must carry data.jwtDetails. It is parsed as the same
                // VerifyConsumerResponse type that ICMobileOTPVerification serialises on success.
                ServicesHelper.saveSessionData(context, verifyConsumerResponse.data.jwtDetails.getJwt(), String.valueOf(existingContext.getMobileNumber()));
                Utils.saveConsumerDetails(context, existingContext.getConsumerName(), String.valueOf(existingContext.getMobileNumber()));
                callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_FINISHED);

            } else if (!response.equalsIgnoreCase(context.getString(R.string.verification_cancelled))) {
                callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
            } else {
                LogUtils.logDebug(logTag);
                callback.onAuthStateChanged(AUTH_STATE.AUTH_CANCELLED);
            }
        } catch (Exception e) {
            LogUtils.logVerbose(logTag);
            callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
        }
    }

    /**
     * Posts the number to the verify endpoint. While the reply shows no consumer yet, it schedules
     * itself again through the handler until verifyCount runs out. Only a success reply drives
     * retries; onFailure reports at once without retrying.
     */
    private void verifyPhoneNumber(final ConsumerDetailsContext consumer) {
        LogUtils.logDebug(logTag);
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", String.valueOf(consumer.getMobileNumber()));
        // Headers are re-initialised before getHeaders is read, unlike the create request in
        // validate.
        APIHelper.initHeaders();

        if(verifyRequest != null){
            verifyRequest.cancel();
        }

        LannovelRequest.Builder builder = new LannovelRequest.Builder()
                .setMethod(Method.POST)
                .setUrl("https://api.classifieds.example/services/v1/instaConnect/consumer/phoneNumber/verify");
        builder.addContextHeaders = true;
        builder.log = true;
        verifyRequest = builder
                .setHeaders(APIHelper.getHeaders())
                .setContentType("application/json")
                .setBody(Utils.toJson(params), new ToStringRequestBodyConverter())
                .build();

        verifyRequest
                .execute(
                        new Callback<VerifyConsumerResponse>() {
                            @Override
                            public void onSuccess(Response<VerifyConsumerResponse> response) {
                                VerifyConsumerResponse myInstaMobileResponse = response.body;
                                LogUtils.logDebug(logTag);

                                // Success needs the flag, data and a consumerId. Any reply short
                                // of that counts as not verified yet.
                                if (myInstaMobileResponse != null && myInstaMobileResponse.success && myInstaMobileResponse.data != null && myInstaMobileResponse.data.consumerId != null) {
                                    ServicesHelper.saveSessionData(context, myInstaMobileResponse.data.jwtDetails.getJwt(), String.valueOf(consumer.getMobileNumber()));
                                    Utils.saveConsumerDetails(context, consumer.getConsumerName(), String.valueOf(consumer.getMobileNumber()));
                                    callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_FINISHED);
                                } else if (verifyCount > 0) {
                                    // The delay is chosen from verifyCount before the decrement
                                    // below, so counts 5 and 4 get the short wait and 3, 2 and 1
                                    // get the long one.
                                    LogUtils.logDebug(logTag);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = consumer;
                                    // the first retries come sooner than the later ones
                                    if (verifyCount >= 4) {
                                        handler.sendMessageDelayed(message, retryDelayMs);
                                    } else {
                                        handler.sendMessageDelayed(message, 2 * retryDelayMs);
                                    }
                                    verifyCount--;
                                } else {
                                    LogUtils.logDebug(logTag);
                                    // Reached when the budget is 0, for example on the sixth
                                    // not-verified reply after a create refilled it to 5.
                                    callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
                                }
                            }

                            @Override
                            public void onFailure(NetworkException e) {
                                if (e != null && e.response != null) {
                                    LogUtils.logDebug(logTag);
                                }
                                // Failures map to states the same way as for the create request in
                                // validate, and none of them is retried.
                                if (e != null && e.response != null && e.response.raw.statusCode == 1001) {
                                    ToastSingleton.getInstance().showToastResource(R.string.network_error);
                                    callback.onAuthStateChanged(AUTH_STATE.AUTH_NETWORK_FAILURE);
                                } else {
                                    callback.onAuthStateChanged(AUTH_STATE.AUTH_VALIDATION_ERROR);
                                }
                            }
                        },
                        new GsonResponseBodyConverter<>(VerifyConsumerResponse.class)
                );
    }

    /**
     * Builds the intent for VerificationActivity from the details stored by validate; without them
     * it returns null.
     */
    private Intent buildVerificationIntent(Activity activity, String number) {

        LogUtils.logDebug(logTag);

        if (consumerDetails == null) {
            LogUtils.logVerbose(logTag);
            return null;
        }

        Bundle extras = new Bundle();
        extras.putString(VerificationHelper.mobileKey, number);
        // ICMobileOTPVerification.init reads the name back under this key.
        extras.putString("param_consumer_name", consumerDetails.getConsumerName());

        Intent intent = new Intent(activity, VerificationActivity.class);
        // The verifying text goes straight onto the intent, and putExtras below adds the bundle
        // keys beside it.
        intent.putExtra(VerificationHelper.verifyingMessageKey, context.getString(R.string.verifying_otp));
        // Names ICMobileOTPVerification as the class that carries out the check.
        extras.putString("className", ICMobileOTPVerification.class.getName());
        extras.putString("clientId", "3");
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Uses the fixed request code 6000, so the activity's result handling must look for that code.
     */
    @Override
    public void startAuthentication(Activity activity, String mobileNumber) {
        Intent intent = buildVerificationIntent(activity, mobileNumber);
        activity.startActivityForResult(intent, 6000);
    }

    /**
     * Starts through the fragment so the result comes back to that fragment under the caller's
     * request code.
     */
    @Override
    public void startAuthenticationFromFragment(Fragment fragment, String mobileNumber, int requestCode) {
        Intent intent = buildVerificationIntent(fragment.getActivity(), mobileNumber);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Stops all further work: pending retries are dropped, the listener is cleared and both
     * requests are cancelled. verifyCount is left as it is, so only a later successful create
     * refills it.
     */
    @Override
    public void reset() {
        // A null token removes every pending message, including the retry posts.
        handler.removeCallbacksAndMessages(null);
        this.callback = null;

        if (createRequest != null) {
            createRequest.cancel();
        }

        if (verifyRequest != null) {
            verifyRequest.cancel();
        }
    }
}
