/*
 * Builds a one-button alert dialog that thanks the user and says the customer care will call the
 * mobile number passed to newInstance. The number travels in the fragment arguments, which the
 * framework restores after recreation. It is then formatted into ul_customer_care_msg.
 */
package com.lannovel.android.selravo.ul.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lannovel.android.selravo.ul.R;

/**
 * Shown once the need is submitted: the customer care will call the given number. Closing it
 * ends the flow.
 */
public class CustomerCareContactDialogFragment extends DialogFragment {

    public static CustomerCareContactDialogFragment newInstance(String mobile) {
        CustomerCareContactDialogFragment fragment = new CustomerCareContactDialogFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreateDialog.
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.qe_thank_you)
                .setMessage(getString(R.string.ul_customer_care_msg, getArguments().getString("mobile")))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the host activity as well as closing the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
