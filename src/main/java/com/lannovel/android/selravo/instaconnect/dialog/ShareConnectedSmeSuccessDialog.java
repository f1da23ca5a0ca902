/*
 * Shows a full-width dialog pinned to the bottom of the screen with cancel, close and submit
 * controls. It hands each click to the caller's listener, which tells the controls apart by view
 * id. The dialog takes no action of its own on any click, not even dismissing itself.
 */
package com.lannovel.android.selravo.instaconnect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

public class ShareConnectedSmeSuccessDialog extends Dialog implements View.OnClickListener {

    private customClickListener listener;

    public ShareConnectedSmeSuccessDialog(Context context,
            customClickListener listener) {
        super(context, R.style.ServiceDialogTheme);
        this.listener = listener;
        setContentView(R.layout.services_post_connectedsme_sharecontact_dialog);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        // With no window background, only the inflated layout draws, and the window spans the full
        // width while wrapping its height.
        getWindow().setBackgroundDrawable(null);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancelButton = findViewById(R.id.sme_success_cancel);
        ImageView close = findViewById(R.id.close_success_dialog);
        TextView submitButton = findViewById(R.id.sme_success_submit);

        cancelButton.setOnClickListener(this);
        close.setOnClickListener(this);
        submitButton.setOnClickListener(this);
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
