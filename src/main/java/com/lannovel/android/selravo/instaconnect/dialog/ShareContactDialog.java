/*
 * Asks the user to confirm sharing contact details, with yes, no and close controls and a
 * do-not-repeat check box, and passes every click on these to the listener unchanged. The caller
 * fills shareContactText and reads doNotRepeatBox through the public fields, and decides itself
 * when to dismiss.
 */
package com.lannovel.android.selravo.instaconnect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

public class ShareContactDialog extends Dialog implements View.OnClickListener {

    private customClickListener listener;
    private ViewGroup dontShowLayout;
    public TextView shareContactText;
    public CheckBox doNotRepeatBox;

    public ShareContactDialog(Context context,
            customClickListener listener) {
        super(context, R.style.ServiceDialogTheme);
        this.listener = listener;
        setContentView(R.layout.services_sharecontact_confirm_dialog);
        // Back presses and touches outside cancel the dialog without reaching the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView negativeButton = findViewById(R.id.sme_sharecontact_no);
        ImageView close = findViewById(R.id.close_confirm_dialog);
        TextView positiveButton = findViewById(R.id.sme_sharecontact_yes);
        dontShowLayout = findViewById(R.id.dont_show_layout);
        shareContactText = findViewById(R.id.tvShareContactWith);

        doNotRepeatBox = findViewById(R.id.sDoNotRepeat);
        dontShowLayout.setVisibility(View.VISIBLE);
        close.setVisibility(View.VISIBLE);

        // The check box click is forwarded as well, so the listener sees each toggle; the checked
        // state can also be read later from doNotRepeatBox.
        doNotRepeatBox.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        close.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

    }

    public interface customClickListener {
        public void onButtonClick(View v);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(v);
        }
    }

}
