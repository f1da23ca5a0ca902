/*
 * Draws one row per SmeProvider for the pause dashboard's connected tab and handles each row's
 * share-contact and call-back taps. Every share path, whether direct, through the confirmation
 * dialog or started by the callback button, shows the activity's progress views, posts searchId
 * and smeId to the shareContact endpoint, and, when the response's success field is "true", marks
 * the provider as shared and redraws the list. The Context is cast to PauseDashboardActivity
 * throughout, so the adapter works only inside that activity. The static
 * Constants.shareWithoutAsking flag, loaded in the constructor and changed by the dialog, decides
 * whether a share asks first, and lannovelConnectMode swaps the share and attempt details for
 * fixed connect-mode texts.
 */
package com.lannovel.android.selravo.dashboard.adapters.pauseDashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;
import com.lannovel.android.selravo.instaconnect.customview.RatingBgDrawable;
import com.lannovel.android.selravo.instaconnect.dialog.ShareContactDialog;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectedTabAdapter
        extends BaseAdapter
{
    /**
     * Holds the dialog from the latest share tap; the dialog's button callback reads this field,
     * so it cancels or dismisses whichever dialog was created last.
     */
    ShareContactDialog shareContactDialog;
    Context context;
    private LayoutInflater inflater;
    private ArrayList<SmeProvider> providers;
    /**
     * Read each time a row is drawn, so a change applies to rows drawn afterwards, for example
     * after notifyDataSetChanged.
     */
    public boolean lannovelConnectMode;

    public ConnectedTabAdapter(Context context, ArrayList<SmeProvider> providers)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.providers = providers;
        // Constants.shareWithoutAsking is a shared static flag. It is reloaded from the saved
        // "toShowConfirmShare" preference (false if absent) every time an adapter is built, and
        // while it is true, sharing skips the confirmation dialog.
        Constants.shareWithoutAsking = MyData.getInstance(this.context).context.getSharedPreferences(MyData.credentialsPrefsName, Context.MODE_PRIVATE).getBoolean("toShowConfirmShare", false);
    }

    public int getCount()
    {
        // The list must be non-null; it is the caller's list, so later edits to it show once the
        // list is redrawn.
        return this.providers.size();
    }

    public Object getItem(int position)
    {
        return this.providers.get(position);
    }

    public long getItemId(int position)
    {
        // Row ids are just positions, so they change when the order of the list changes.
        return position;
    }

    /**
     * Rows are recycled through a ConnectedTabViewHolder kept as the view's tag, so every branch
     * below must overwrite the text, colour, icon, visibility and listeners a previous provider
     * may have left on the same row.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final SmeProvider provider = this.providers.get(position);
        ConnectedTabViewHolder holder;
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.services_smelist_item, parent, false);
            holder = new ConnectedTabViewHolder();
            convertView.setTag(holder);
        }
        else
        {
            holder = (ConnectedTabViewHolder)convertView.getTag();
        }
        // The views are looked up again on every call, even for a recycled row whose holder
        // already had them, so the holder only saves allocating a new one.
        holder.titleView = convertView.findViewById(R.id.sme_title);
        holder.numberView = convertView.findViewById(R.id.sme_number);
        holder.companyNameView = convertView.findViewById(R.id.sme_companyname);
        holder.attemptInfoView = convertView.findViewById(R.id.sme_attempt_info);
        holder.ratingView = convertView.findViewById(R.id.sme_custom_rating);
        holder.noteView = convertView.findViewById(R.id.sme_note_description);
        holder.rupeeView = convertView.findViewById(R.id.sme_rupee);
        holder.noteLayout = convertView.findViewById(R.id.sme_note_description_layout);
        holder.shareContactView = convertView.findViewById(R.id.sme_sharecontact);
        holder.shareContactLayout = convertView.findViewById(R.id.sme_sharecontact_layout);
        holder.callIcon = convertView.findViewById(R.id.sme_call_icon);
        holder.callbackLayout = convertView.findViewById(R.id.sme_callback_layout);
        holder.callbackView = convertView.findViewById(R.id.sme_callback);

        if (!this.lannovelConnectMode)
        {
            if (!provider.contactShared)
            {
                holder.shareContactView.setVisibility(View.VISIBLE);
                // A recycled row may still show a shared provider's tick, colour and label.
                holder.shareContactView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.shareContactView.setTextColor(this.context.getResources().getColor(R.color.theme_primary));
                holder.shareContactView.setText(R.string.sme_sharecontact);
                // A new listener per bind captures this row's provider, so a tap always acts on
                // the provider currently shown.
                holder.shareContactLayout.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View view) {
                        // The provider may have become shared after this listener was attached,
                        // for example by a request that finished before the list redrew, so no
                        // second share is sent.
                        if (provider.contactShared)
                            return;


                        // With the flag set, the request goes out at once and no dialog is shown.
                        if (Constants.shareWithoutAsking) {

                            // The progress views are shown before the request and hidden again by
                            // hideProgress in both the success and the error callback.
                            PauseDashboardActivity activity = (PauseDashboardActivity)context;
                            activity.progressView.setVisibility(View.VISIBLE);
                            activity.progressOverlay.setVisibility(View.VISIBLE);

                            // Concatenating with "" turns each id into its String form for the
                            // form parameters.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                            params.put("smeId", "" + provider.smeId);
                            APIHelper.initHeaders();
                            String url = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");

                            new LannovelNetworkRequest(1, url, GeneralInstaResponse.class, APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback() {
                                @Override
                                public final void onSuccess(Object response) {
                                    GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) response;
                                    // A null context leaves no activity to update, so the response
                                    // is dropped without touching the UI.
                                    if (context == null) {
                                        return;
                                    }

                                    ((PauseDashboardActivity)context).hideProgress();

                                    // Only a success field equal to "true" in any letter case
                                    // counts, so "TRUE" shares but "yes" does not; a null body, a
                                    // missing field or "false" falls through to the failure toast.
                                    if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                        provider.contactShared = true;
                                        // Marking the provider and redrawing sends getView into
                                        // the shared branch, which replaces the prompt with the
                                        // grey tick and removes this listener.
                                        ConnectedTabAdapter.this.notifyDataSetChanged();
                                        return;
                                    }

                                    Constants.resetDefaults();
                                    ToastSingleton.getInstance();
                                    ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                                }

                                @Override
                                public final void onError(int errorCode, String message) {
                                    if (context == null) {
                                        return;
                                    }
                                    ((PauseDashboardActivity)context).hideProgress();
                                    ToastSingleton.getInstance();
                                    ToastSingleton.showToastResource(R.string.contact_not_shared);
                                }
                            }).execute();

                            return;
                        }

                        // Reached only while the flag is false, so the dialog always opens with
                        // its do-not-ask box unticked.
                        shareContactDialog = new ShareContactDialog(context, new ShareContactDialog.customClickListener()
                        {
                            public void onButtonClick(View view)
                            {
                                // Buttons are told apart by view id; an id that matches none of
                                // the three does nothing and leaves the dialog open.
                                int viewId = view.getId();
                                // No and close cancel the dialog, and its cancel listener
                                // undoes a tick in the checkbox.
                                if (viewId == R.id.sme_sharecontact_no)
                                {
                                    shareContactDialog.cancel();
                                    return;
                                }
                                if (viewId == R.id.close_confirm_dialog)
                                {
                                    shareContactDialog.cancel();
                                    return;
                                }
                                if (viewId == R.id.sme_sharecontact_yes)
                                {
                                    // The checkbox state is persisted only on Yes. No and close
                                    // leave the saved preference unchanged.
                                    MyData.getInstance(context).setShareWithoutAsking(Constants.shareWithoutAsking);
                                    // Dismissed rather than cancelled, because dismissing does not
                                    // run the cancel listener, which would clear the flag that was
                                    // just saved.
                                    shareContactDialog.dismiss();


                                    // From here the request matches the direct path above:
                                    // progress shown, searchId and smeId posted, and the provider
                                    // marked shared only on a "true" success field.
                                    PauseDashboardActivity activity = (PauseDashboardActivity)context;
                                    activity.progressView.setVisibility(View.VISIBLE);
                                    activity.progressOverlay.setVisibility(View.VISIBLE);

                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                                    params.put("smeId", "" + provider.smeId);
                                    APIHelper.initHeaders();
                                    String url = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");

                                    new LannovelNetworkRequest(1, url, GeneralInstaResponse.class, APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback() {
                                        @Override
                                        public final void onSuccess(Object response) {
                                            GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) response;
                                            if (context == null) {
                                                return;
                                            }

                                            ((PauseDashboardActivity)context).hideProgress();

                                            if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                                provider.contactShared = true;
                                                ConnectedTabAdapter.this.notifyDataSetChanged();
                                                return;
                                            }

                                            Constants.resetDefaults();
                                            ToastSingleton.getInstance();
                                            ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                                        }

                                        @Override
                                        public final void onError(int errorCode, String message) {
                                            if (context == null) {
                                                return;
                                            }
                                            ((PauseDashboardActivity)context).hideProgress();
                                            ToastSingleton.getInstance();
                                            ToastSingleton.showToastResource(R.string.contact_not_shared);
                                        }
                                    }).execute();
                                }

                            }
                        });

                        // The prompt text is share_contact_with_new followed directly by the owner
                        // name, or by default_owner_name when the owner name is null or empty.
                        if ((provider.ownerName != null) && (!provider.ownerName.isEmpty())) {
                            shareContactDialog.shareContactText.setText(context.getString(R.string.share_contact_with_new) + provider.ownerName);
                        }
                        else
                        {


                            shareContactDialog.shareContactText.setText(context.getString(R.string.share_contact_with_new) + context.getString(R.string.default_owner_name));
                        }

                        shareContactDialog.setCancelable(false);
                        // Enabling cancel on an outside touch also makes the dialog cancelable
                        // again, which is why the back key still cancels it despite the line
                        // above.
                        shareContactDialog.setCanceledOnTouchOutside(true);
                        // No, close, a touch outside and back all decline: the flag returns to
                        // false, as it was when the dialog opened.
                        shareContactDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            public void onCancel(DialogInterface dialog)
                            {
                                Constants.shareWithoutAsking = false;
                            }
                        });
                        // The box is set before its listener is attached, so this initial value
                        // writes nothing; afterwards each tick or untick updates the flag at once,
                        // before any button is pressed.
                        shareContactDialog.doNotRepeatBox.setChecked(Constants.shareWithoutAsking);
                        shareContactDialog.doNotRepeatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                Constants.shareWithoutAsking = isChecked;
                            }
                        });
                        shareContactDialog.show();
                    }


                });
            }
            else
            {
                // Already shared: shows a grey tick and the shared label instead of the share
                // prompt, and a recycled row's share listener is dropped.
                holder.shareContactLayout.setOnClickListener(null);
                // The tick, 5 pixel padding, grey colour and shared label are all set here because
                // a recycled row may still carry the unshared prompt's styling.
                holder.shareContactView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.services_tick_gray, 0, 0, 0);
                holder.shareContactView.setCompoundDrawablePadding(5);
                holder.shareContactView.setTextColor(Color.parseColor("#999999"));
                holder.shareContactView.setText(this.context.getString(R.string.sme_contact_shared));
            }

            // Lead time is shown as its time and then its day-month-year date, joined by a comma
            // and a space, inside an HTML message string.
            String strLeadTime = Utils.formatTime(provider.leadTime) + ", " + Utils.formatDateDayMonthYear(provider.leadTime);
            // A connectStatus of 0 is drawn as a missed call in red with the missed icon; any
            // other value is drawn as an attempted call in green.
            if (provider.connectStatus == 0) {


                holder.attemptInfoView.setTextColor(Color.parseColor("#F16E6E"));

                holder.attemptInfoView.setText(Html.fromHtml(this.context.getString(R.string.sme_call_attempt_msg_missed, new Object[] { strLeadTime })));
                holder.callIcon.setImageResource(R.drawable.services_sme_missed);
            }
            else
            {
                holder.attemptInfoView.setTextColor(Color.parseColor("#01AA14"));
                holder.attemptInfoView.setText(Html.fromHtml(this.context.getString(R.string.sme_call_attempt_msg, new Object[] { strLeadTime })));
                holder.callIcon.setImageResource(R.drawable.services_sme_attempt);
            }
        }
        else
        {
            // Connect mode hides the share action and the call icon, and shows fixed status and
            // callback texts instead of the lead-time message.
            holder.shareContactLayout.setVisibility(View.GONE);
            holder.callIcon.setVisibility(View.GONE);
            holder.attemptInfoView.setText(R.string.sme_lannovel_connect_status_msg);
            holder.callbackView.setText(R.string.sme_lannovel_connect_callback);
        }



        // The callback tap starts the call straight away; when the contact is not yet shared it
        // first fires the same share request, but the call does not wait for that request's
        // result.
        holder.callbackLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (!provider.contactShared)
                {
                    PauseDashboardActivity activity = (PauseDashboardActivity)context;
                    activity.progressView.setVisibility(View.VISIBLE);
                    activity.progressOverlay.setVisibility(View.VISIBLE);



                    final HashMap<String, String> params = new HashMap<String, String>();
                    params.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                    params.put("smeId", "" + provider.smeId);
                    APIHelper.initHeaders();
                    String url = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");
                    new LannovelNetworkRequest(1, url, GeneralInstaResponse.class, APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback() {
                        @Override
                        public final void onSuccess(Object response) {
                            GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) response;
                            if (context == null) {
                                return;
                            }

                            ((PauseDashboardActivity)context).hideProgress();

                            if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                provider.contactShared = true;
                                ConnectedTabAdapter.this.notifyDataSetChanged();
                                return;
                            }

                            Constants.resetDefaults();
                            ToastSingleton.getInstance();
                            ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                        }

                        @Override
                        public final void onError(int errorCode, String message) {
                            if (context == null) {
                                return;
                            }
                            ((PauseDashboardActivity)context).hideProgress();
                            ToastSingleton.getInstance();
                            ToastSingleton.showToastResource(R.string.contact_not_shared);
                        }
                    }).execute();
                }

                Constants.resetDefaults();

                // ACTION_CALL dials the number directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL");

                //phone number
                intent.setData(Uri.parse("tel:" + provider.phoneNumber));
                ((PauseDashboardActivity)context).startActivity(intent);
            }
        });




        holder.numberView.setText(provider.phoneNumber);
        // The company text is built as HTML by AttributesHelper, and the title comes from its
        // owner-name helper rather than from ownerName itself.
        holder.companyNameView.setText(AttributesHelper.buildCompanyHtml(this.context, provider));

        holder.titleView.setText(AttributesHelper.getOwnerName(provider));



        // The notes block is shown only for non-empty notes and hidden otherwise, so a recycled
        // row never keeps another provider's note.
        if ((provider.notes != null) && (!provider.notes.isEmpty()))
        {
            holder.noteView.setText(provider.notes);
            holder.noteLayout.setVisibility(View.VISIBLE);
            Constants.resetDefaults();
        }
        else
        {
            holder.noteLayout.setVisibility(View.GONE);
            Constants.resetDefaults();
        }


        // Only a positive rating is shown, as its float text over a RatingBgDrawable built from
        // the same value; zero or a negative value hides it.
        if (provider.rating > 0.0F)
        {
            holder.ratingView.setVisibility(View.VISIBLE);
            holder.ratingView.setText(String.valueOf(provider.rating));
            holder.ratingView.setBackgroundDrawable(new RatingBgDrawable(this.context, provider.rating));

        }
        else
        {
            holder.ratingView.setVisibility(View.GONE);
        }


        // The quote is a string, and only the text before its first dot is displayed.
        if (!TextUtils.isEmpty(provider.quoteAmount))
        {
            // amounts without a decimal part are shown as they are
            int dotIndex = provider.quoteAmount.indexOf(".");
            String rs = dotIndex >= 0 ? provider.quoteAmount.substring(0, dotIndex) : provider.quoteAmount;


            // An empty integer part (".5") or one starting with "0" ("0.50") hides rupeeView, as
            // no quote does.
            if ((TextUtils.isEmpty(rs)) || (rs.startsWith("0")))
            {
                holder.rupeeView.setVisibility(View.GONE);
                return convertView;
            }

            // For example "1500.75" gives rs "1500", shown as the rupee symbol, a space and 1500;
            // the decimal part is dropped, not rounded.
            holder.rupeeView.setVisibility(View.VISIBLE);
            holder.rupeeView.setText(this.context.getString(R.string.rs_symbol) + " " + rs);
            return convertView;
        }


        // A null or empty quote hides the rupee view.
        holder.rupeeView.setVisibility(View.GONE);
        return convertView;

    }

    /**
     * Caches the row's views on the row through setTag; getView still reassigns every field on
     * each call.
     */
    static final class ConnectedTabViewHolder
    {
        TextView attemptInfoView;
        ImageView callIcon;
        LinearLayout callbackLayout;
        TextView callbackView;
        TextView companyNameView;
        TextView noteView;
        TextView numberView;
        TextView ratingView;
        TextView rupeeView;
        RelativeLayout noteLayout;
        TextView shareContactView;
        LinearLayout shareContactLayout;
        TextView titleView;
    }
}
