/*
 * Confirms that contact details were shared and, when a provider is given, fills in its name,
 * phone, owner and rating. The isMandatory flag decides whether back or an outside touch can
 * dismiss the dialog and whether the rating section appears. Clicks on cancel, close and submit
 * all go to the listener, which handles dismissal.
 */
package com.lannovel.android.selravo.instaconnect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.RatingBgDrawable;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

public class ShareSuccessDialog extends Dialog implements View.OnClickListener {

    private customClickListener listener;
    private String smeName;

    public ShareSuccessDialog(Context context, boolean isMandatory, String smeName,
            customClickListener listener, SmeProvider selectedProvider) {
        super(context, R.style.ServiceDialogTheme);
        this.listener = listener;
        this.smeName = smeName;
        setContentView(R.layout.services_post_sharecontact_dialog);

        TextView cancelButton = findViewById(R.id.sme_success_cancel);
        ImageView close = findViewById(R.id.close_success_dialog);
        TextView submitButton = findViewById(R.id.sme_success_submit);

        // A mandatory dialog ignores back and outside touches and hides the rating section, so it
        // closes only through its buttons via the listener.
        if (isMandatory) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            LinearLayout ratingContainer = this
                    .findViewById(R.id.rating_container);
            ratingContainer.setVisibility(View.GONE);
        } else {
            LinearLayout ratingContainer = this
                    .findViewById(R.id.rating_container);
            ratingContainer.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(this);
        close.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Without a provider, the layout's default texts stay unchanged.
        if (selectedProvider != null) {
            TextView title = findViewById(R.id.sme_title);
            TextView altText = findViewById(R.id.sme_number);
            TextView companyName = findViewById(R.id.sme_companyname);
            TextView rating = findViewById(R.id.sme_custom_rating);
            TextView shareSuccessMsg = findViewById(R.id.share_success_msg);

            // ownerName only decides whether the message is replaced; the text itself is built
            // from the smeName argument.
            if (!TextUtils.isEmpty(selectedProvider.ownerName)) {
                String str = getContext().getResources().getString(R.string.sme_share_success_msg, this.smeName);
                shareSuccessMsg.setText(str);
            }
            title.setText(AttributesHelper.buildCompanyHtml(getContext(), selectedProvider));
            if (!TextUtils.isEmpty(selectedProvider.phoneNumber)) {
                altText.setText(selectedProvider.phoneNumber);
            } else {
                // INVISIBLE keeps the phone line's space, while a missing rating below uses GONE
                // and frees its space.
                altText.setVisibility(View.INVISIBLE);
            }
            companyName.setText(AttributesHelper.getOwnerName(selectedProvider));
            // A rating of 0 or less hides the badge; otherwise the badge shows the value on a
            // RatingBgDrawable built from the same rating.
            if (selectedProvider.rating > 0) {
                rating.setText(String.valueOf(selectedProvider.rating));
                rating.setBackgroundDrawable(new RatingBgDrawable(getContext(), selectedProvider.rating));
            } else {
                rating.setVisibility(View.GONE);
            }
        }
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
