package com.lannovel.android.selravo.dashboard.adapters.pauseDashboard;

import android.content.Context;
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

/**
 * List of connected providers; each row offers sharing the user's contact and a callback button
 * that places a phone call.
 */
public class ConnectedTabAdapter
        extends BaseAdapter
{
    ShareContactDialog shareContactDialog;
    Context context;
    private LayoutInflater inflater;
    private ArrayList<SmeProvider> providers;
    /**
     * When true, rows hide the share and call-status widgets and show fixed connect messages; the
     * callback button still dials.
     */
    public boolean lannovelConnectMode;

    public ConnectedTabAdapter(Context paramContext, ArrayList<SmeProvider> paramArrayList)
    {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
        this.providers = paramArrayList;
        // Constants.enabled is a shared static flag. It is reloaded from the saved
        // "toShowConfirmShare" preference (false if absent) every time an adapter is built, and
        // while it is true, sharing skips the confirmation dialog.
        Constants.enabled = MyData.getInstance(this.context).context.getSharedPreferences(MyData.credentialsPrefsName, 0).getBoolean("toShowConfirmShare", false);
    }

    public int getCount()
    {
        return this.providers.size();
    }

    public Object getItem(int paramInt)
    {
        return this.providers.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        final SmeProvider localSmeProvider = (SmeProvider)this.providers.get(paramInt);
        ConnectedTabViewHolder localConnectedTabViewHolder;
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.services_smelist_item, paramViewGroup, false);
            localConnectedTabViewHolder = new ConnectedTabViewHolder();
            // The holder lives in the row's tag, but every field is looked up again below on each
            // bind, so the tag only saves allocating a new holder.
            paramView.setTag(localConnectedTabViewHolder);
        }
        else
        {
            localConnectedTabViewHolder = (ConnectedTabViewHolder)paramView.getTag();
        }
        localConnectedTabViewHolder.titleView = ((TextView)paramView.findViewById(R.id.sme_title));
        localConnectedTabViewHolder.numberView = ((TextView)paramView.findViewById(R.id.sme_number));
        localConnectedTabViewHolder.companyNameView = ((TextView)paramView.findViewById(R.id.sme_companyname));
        localConnectedTabViewHolder.attemptInfoView = ((TextView)paramView.findViewById(R.id.sme_attempt_info));
        localConnectedTabViewHolder.ratingView = ((TextView)paramView.findViewById(R.id.sme_custom_rating));
        localConnectedTabViewHolder.noteView = ((TextView)paramView.findViewById(R.id.sme_note_description));
        localConnectedTabViewHolder.rupeeView = ((TextView)paramView.findViewById(R.id.sme_rupee));
        localConnectedTabViewHolder.noteLayout = ((RelativeLayout)paramView.findViewById(R.id.sme_note_description_layout));
        localConnectedTabViewHolder.shareContactView = ((TextView)paramView.findViewById(R.id.sme_sharecontact));
        localConnectedTabViewHolder.shareContactLayout = ((LinearLayout)paramView.findViewById(R.id.sme_sharecontact_layout));
        localConnectedTabViewHolder.callIcon = ((ImageView)paramView.findViewById(R.id.sme_call_icon));
        localConnectedTabViewHolder.callbackLayout = ((LinearLayout)paramView.findViewById(R.id.sme_callback_layout));
        localConnectedTabViewHolder.callbackView = ((TextView)paramView.findViewById(R.id.sme_callback));

        if (!this.lannovelConnectMode)
        {
            if (!localSmeProvider.contactShared)
            {
                localConnectedTabViewHolder.shareContactView.setVisibility(View.VISIBLE);
                localConnectedTabViewHolder.shareContactLayout.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View paramAnonymousView) {
                        // The provider may have been marked shared after this listener was set; a
                        // second request is not sent then.
                        if (localSmeProvider.contactShared)
                            return;


                        // The user previously ticked the checkbox in the dialog, so the request
                        // goes out without asking again.
                        if (Constants.enabled) {

                            // context must be a PauseDashboardActivity; this cast, and the ones in
                            // the callbacks, throw otherwise.
                            PauseDashboardActivity localConnectedDashboardActivity1 = (PauseDashboardActivity)context;
                            localConnectedDashboardActivity1.progressView.setVisibility(View.VISIBLE);
                            localConnectedDashboardActivity1.progressOverlay.setVisibility(View.VISIBLE);

                            HashMap<String, String> localHashMap = new HashMap<String, String>();
                            // Ids are sent as string form fields; the same two fields are used by
                            // all three share requests in this class.
                            localHashMap.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                            localHashMap.put("smeId", "" + localSmeProvider.smeId);
                            // Called before getHeaders in each of the three share requests; keep
                            // that order.
                            APIHelper.initHeaders();
                            String str = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");

                            // This request and its callbacks are repeated in the dialog and
                            // callback paths, so any change must be made to all three copies.
                            new LannovelNetworkRequest(1, str, GeneralInstaResponse.class, APIHelper.getHeaders(), localHashMap, new LannovelNetworkRequest.Callback() {
                                @Override
                                public final void onSuccess(Object paramAnonymousObject) {
                                    GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) paramAnonymousObject;
                                    if (context == null) {
                                        return;
                                    }

                                    ((PauseDashboardActivity)context).hideProgress();

                                    // Only a success field equal to "true", ignoring case, counts
                                    // as shared; a null response or any other value takes the
                                    // failure path.
                                    if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                        // Marks the provider locally and refreshes the list, so
                                        // the row is redrawn with the shared label.
                                        localSmeProvider.contactShared = true;
                                        ConnectedTabAdapter.this.notifyDataSetChanged();
                                        return;
                                    }

                                    Constants.resetDefaults();
                                    ToastSingleton.getInstance();
                                    ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                                }

                                @Override
                                public final void onError(int paramAnonymousInt, String paramAnonymousString) {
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

                        // Without the flag, the user confirms first through the dialog.
                        shareContactDialog = new ShareContactDialog(context, new ShareContactDialog.customClickListener()
                        {
                            public void onButtonClick(View param1View)
                            {
                                int viewId = param1View.getId();
                                if (viewId == R.id.sme_sharecontact_no)
                                {
                                    shareContactDialog.dismiss();
                                    return;
                                }
                                if (viewId == R.id.close_confirm_dialog)
                                {
                                    shareContactDialog.dismiss();
                                    return;
                                }
                                if (viewId == R.id.sme_sharecontact_yes)
                                {
                                    // The checkbox state is persisted only on Yes. No and close
                                    // leave the saved preference unchanged, although the checkbox
                                    // may already have changed Constants.enabled.
                                    MyData.getInstance(context).setShowConfirmShare(Constants.enabled);
                                    shareContactDialog.dismiss();


                                    PauseDashboardActivity localConnectedDashboardActivity1 = (PauseDashboardActivity)context;
                                    localConnectedDashboardActivity1.progressView.setVisibility(View.VISIBLE);
                                    localConnectedDashboardActivity1.progressOverlay.setVisibility(View.VISIBLE);

                                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                                    localHashMap.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                                    localHashMap.put("smeId", "" + localSmeProvider.smeId);
                                    APIHelper.initHeaders();
                                    String str = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");

                                    new LannovelNetworkRequest(1, str, GeneralInstaResponse.class, APIHelper.getHeaders(), localHashMap, new LannovelNetworkRequest.Callback() {
                                        @Override
                                        public final void onSuccess(Object paramAnonymousObject) {
                                            GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) paramAnonymousObject;
                                            if (context == null) {
                                                return;
                                            }

                                            ((PauseDashboardActivity)context).hideProgress();

                                            if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                                localSmeProvider.contactShared = true;
                                                ConnectedTabAdapter.this.notifyDataSetChanged();
                                                return;
                                            }

                                            Constants.resetDefaults();
                                            ToastSingleton.getInstance();
                                            ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                                        }

                                        @Override
                                        public final void onError(int paramAnonymousInt, String paramAnonymousString) {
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

                        // A null or empty owner name falls back to the default owner name string.
                        if ((localSmeProvider.ownerName != null) && (!localSmeProvider.ownerName.isEmpty())) {
                            shareContactDialog.shareContactText.setText(context.getString(R.string.share_contact_with_new) + localSmeProvider.ownerName);
                        }
                        else
                        {


                            shareContactDialog.shareContactText.setText(context.getString(R.string.share_contact_with_new) + context.getString(R.string.default_owner_name));
                        }

                        shareContactDialog.setCancelable(false);
                        shareContactDialog.setCanceledOnTouchOutside(true);
                        // The checkbox starts from the current flag and writes into the shared
                        // flag on every toggle, before the user confirms.
                        shareContactDialog.doNotRepeatBox.setChecked(Constants.enabled);
                        shareContactDialog.doNotRepeatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {
                            public void onCheckedChanged(CompoundButton paramAnonymous2CompoundButton, boolean paramAnonymous2Boolean)
                            {
                                Constants.enabled = paramAnonymous2Boolean;
                            }
                        });
                        shareContactDialog.show();
                    }


                });
            }
            else
            {
                // Already shared: shows a grey tick and the shared label instead of the share
                // prompt.
                localConnectedTabViewHolder.shareContactView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.services_tick_gray, 0, 0, 0);
                localConnectedTabViewHolder.shareContactView.setCompoundDrawablePadding(5);
                localConnectedTabViewHolder.shareContactView.setTextColor(Color.parseColor("#999999"));
                localConnectedTabViewHolder.shareContactView.setText(this.context.getString(R.string.sme_contact_shared));
            }

            String strLeadTime = Utils.formatTime(localSmeProvider.leadTime) + ", " + Utils.formatDateDayMonthYear(localSmeProvider.leadTime);
            // A connectStatus of 0 is shown as a missed attempt in red. Any other value is shown
            // as a completed attempt in green.
            if (localSmeProvider.connectStatus == 0) {


                localConnectedTabViewHolder.attemptInfoView.setTextColor(Color.parseColor("#F16E6E"));

                // The lead time is substituted into the string resource, and the result is parsed
                // as HTML so markup in the resource is rendered.
                localConnectedTabViewHolder.attemptInfoView.setText(Html.fromHtml(this.context.getString(R.string.sme_call_attempt_msg_missed, new Object[] { strLeadTime })));
                localConnectedTabViewHolder.callIcon.setImageResource(R.drawable.services_sme_missed);
            }
            else
            {
                localConnectedTabViewHolder.attemptInfoView.setTextColor(Color.parseColor("#01AA14"));
                localConnectedTabViewHolder.attemptInfoView.setText(Html.fromHtml(this.context.getString(R.string.sme_call_attempt_msg, new Object[] { strLeadTime })));
                localConnectedTabViewHolder.callIcon.setImageResource(R.drawable.services_sme_attempt);
            }
        }
        else
        {
            localConnectedTabViewHolder.shareContactLayout.setVisibility(View.GONE);
            localConnectedTabViewHolder.callIcon.setVisibility(View.GONE);
            localConnectedTabViewHolder.attemptInfoView.setText(R.string.sme_lannovel_connect_status_msg);
            localConnectedTabViewHolder.callbackView.setText(R.string.sme_lannovel_connect_callback);
        }



        // If the contact is not yet shared, this fires the share request and then dials at once,
        // without waiting for the request's result.
        localConnectedTabViewHolder.callbackLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                if (!localSmeProvider.contactShared)
                {
                    PauseDashboardActivity localConnectedDashboardActivity = (PauseDashboardActivity)context;
                    localConnectedDashboardActivity.progressView.setVisibility(View.VISIBLE);
                    localConnectedDashboardActivity.progressOverlay.setVisibility(View.VISIBLE);



                    final HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("searchId", "" + ((PauseDashboardActivity)context).searchId);
                    localHashMap.put("smeId", "" + localSmeProvider.smeId);
                    APIHelper.initHeaders();
                    String str = ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact");
                    new LannovelNetworkRequest(1, str, GeneralInstaResponse.class, APIHelper.getHeaders(), localHashMap, new LannovelNetworkRequest.Callback() {
                        @Override
                        public final void onSuccess(Object paramAnonymousObject) {
                            GeneralInstaResponse generalInstaResponse = (GeneralInstaResponse) paramAnonymousObject;
                            if (context == null) {
                                return;
                            }

                            ((PauseDashboardActivity)context).hideProgress();

                            if ((generalInstaResponse != null) && (generalInstaResponse.success != null) && (generalInstaResponse.success.equalsIgnoreCase("true"))) {

                                localSmeProvider.contactShared = true;
                                ConnectedTabAdapter.this.notifyDataSetChanged();
                                return;
                            }

                            Constants.resetDefaults();
                            ToastSingleton.getInstance();
                            ToastSingleton.showToast(((PauseDashboardActivity)context).getString(R.string.contact_not_shared));
                        }

                        @Override
                        public final void onError(int paramAnonymousInt, String paramAnonymousString) {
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

                // ACTION_CALL places the call directly instead of opening the dialer, and needs
                // the CALL_PHONE permission.
                Intent localIntent = new Intent("android.intent.action.CALL");

                //phone number
                localIntent.setData(Uri.parse("tel:" + localSmeProvider.phoneNumber));
                ((PauseDashboardActivity)context).startActivity(localIntent);
            }
        });




        localConnectedTabViewHolder.numberView.setText(localSmeProvider.phoneNumber);
        localConnectedTabViewHolder.companyNameView.setText(AttributesHelper.buildCompanyHtml(this.context, localSmeProvider));

        localConnectedTabViewHolder.titleView.setText(AttributesHelper.getOwnerName(localSmeProvider));



        // A null or empty note hides the whole note block.
        if ((localSmeProvider.notes != null) && (!localSmeProvider.notes.isEmpty()))
        {
            localConnectedTabViewHolder.noteView.setText(localSmeProvider.notes);
            localConnectedTabViewHolder.noteLayout.setVisibility(View.VISIBLE);
            Constants.resetDefaults();
        }
        else
        {
            localConnectedTabViewHolder.noteLayout.setVisibility(View.GONE);
            Constants.resetDefaults();
        }


        // A rating of zero or less hides the badge; otherwise the badge background is drawn from
        // the rating value.
        if (localSmeProvider.rating > 0.0F)
        {
            localConnectedTabViewHolder.ratingView.setText(String.valueOf(localSmeProvider.rating));
            localConnectedTabViewHolder.ratingView.setBackgroundDrawable(new RatingBgDrawable(this.context, localSmeProvider.rating));

        }
        else
        {
            localConnectedTabViewHolder.ratingView.setVisibility(View.GONE);
        }


        // Only the integer part of the quote is shown. For example, "1500.75" is displayed as the
        // rs_symbol string followed by " 1500".
        if (!TextUtils.isEmpty(localSmeProvider.quoteAmount))
        {
            // amounts without a decimal part are shown as they are
            int dotIndex = localSmeProvider.quoteAmount.indexOf(".");
            String rs = dotIndex >= 0 ? localSmeProvider.quoteAmount.substring(0, dotIndex) : localSmeProvider.quoteAmount;


            // An empty integer part (".5") or one starting with "0" ("0.50") returns without
            // touching rupeeView.
            if ((TextUtils.isEmpty(rs)) || (rs.startsWith("0")))
            {
                return paramView;
            }

            localConnectedTabViewHolder.rupeeView.setText(this.context.getString(R.string.rs_symbol) + " " + rs);
            return paramView;
        }


        localConnectedTabViewHolder.rupeeView.setVisibility(View.GONE);
        return paramView;

    }

    /**
     * Row views, found again on every bind by getView.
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
