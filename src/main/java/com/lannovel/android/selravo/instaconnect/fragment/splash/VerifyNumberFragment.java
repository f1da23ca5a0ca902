/*
 * Runs the missed-call verification as a dialog driven by AuthenticationContext callbacks.
 * onCreateDialog builds the view and an authentication context that reports back to this fragment.
 * onClick checks the typed number and starts validation. onAuthStateChanged then reacts to each
 * state: it dials the verification number and adds the number to the user, and when validation
 * finishes it saves the number and closes the host activity with RESULT_OK. The consumer field
 * carries the details from onClick into those later callbacks.
 */
package com.lannovel.android.selravo.instaconnect.fragment.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;

/**
 * The missed-call verification: the fetched message and number (Constants), the user's name and
 * mobile number. Call creates the consumer for a missed call, dials the verification number and
 * keeps checking until the call from that mobile arrived; then the number is kept and the splash
 * screen ends with RESULT_OK.
 */
public class VerifyNumberFragment extends DialogFragment
        implements View.OnClickListener, AuthenticationContext.AuthenticationCallback {
    public static final String TAG = "VerifyNumberFragment";

    private AuthenticationContext authentication;
    /**
     * Set in onClick and read by the AUTH_CREATE_USER_BY_MISS_CALL and AUTH_VALIDATION_FINISHED
     * branches, so those states are expected only after a Call click.
     */
    private ConsumerDetails consumer;
    private EditText nameInput;
    private EditText numberInput;
    private View progress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent; the message below uses Constants.pendingValue as a format
        // string with the verification number as its single argument.
        View view = getActivity().getLayoutInflater().inflate(R.layout.verify_number_dialog, null);
        ((TextView) view.findViewById(R.id.verify_number_message))
                .setText(String.format(Constants.pendingValue, Constants.defaultPhoneNumber));
        nameInput = view.findViewById(R.id.verify_name);
        numberInput = view.findViewById(R.id.verify_mobile);
        progress = view.findViewById(R.id.verify_progress);
        view.findViewById(R.id.verify_call).setOnClickListener(this);
        view.findViewById(R.id.verify_cancel).setOnClickListener(this);
        // Created here, so the context exists only once the dialog has been built; onClick and
        // onDestroy both use it.
        authentication = QsBaseModuleManager.getContext().createAuthenticationContext(this);
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.setOnKeyListener(new PassThroughKeyListener(this));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_cancel) {
            dismiss();
            return;
        }
        String number = numberInput.getText().toString().trim();
        // Accepts exactly ten digits after trimming. For example, " 9876543210 " passes, while
        // "+919876543210" fails both on length and on the plus sign.
        if (number.length() != 10 || !TextUtils.isDigitsOnly(number)) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.verify_number_invalid);
            return;
        }
        // A new ConsumerDetails on each click replaces the one from an earlier attempt.
        consumer = new ConsumerDetails();
        consumer.setConsumerName(nameInput.getText().toString().trim());
        // After the ten-digit check parseLong cannot fail; the largest input, 9999999999, fits in
        // a long.
        consumer.setMobileNumber(Long.parseLong(number));
        authentication.validate(consumer, AuthenticationContext.VALIDATION_TYPE.VALIDATION_MISS_CALL);
    }

    @Override
    public void onAuthStateChanged(AuthenticationContext.AUTH_STATE state) {
        Activity activity = getActivity();
        // Callbacks can arrive after the fragment has detached; with no activity there is nothing
        // to update or finish.
        if (activity == null) {
            return;
        }
        switch (state) {
            case AUTH_IN_PROGRESS:
                progress.setVisibility(View.VISIBLE);
                break;
            case AUTH_CREATE_USER_BY_MISS_CALL:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. addNumberToUser runs right after, without waiting for that
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.defaultPhoneNumber)));
                authentication.addNumberToUser(consumer);
                break;
            case AUTH_VALIDATION_FINISHED:
                // The number is stored as its decimal string, so 9876543210 becomes "9876543210".
                MyData.getInstance(activity).setPhoneNumber(String.valueOf(consumer.getMobileNumber()));
                // The result is set before finish so that whoever started the activity receives
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                dismiss();
                activity.finish();
                break;
            case AUTH_NETWORK_FAILURE:
                progress.setVisibility(View.GONE);
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.network_error);
                break;
            // Any state not named above hides the progress view and asks the user to try again.
            default:
                progress.setVisibility(View.GONE);
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.please_try_again);
                break;
        }
    }

    @Override
    public void onDestroy() {
        authentication.reset();
        super.onDestroy();
    }
}
