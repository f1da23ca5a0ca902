package com.lannovel.android.selravo.dashboard.adapters.pauseDashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

import java.util.ArrayList;

/**
 * Pending providers; even positions are drawn as inactive.
 */
public class PendingTabAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SmeProvider> providers;

    public PendingTabAdapter(Context context, ArrayList<SmeProvider> providers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.providers = providers;
    }

    public int getCount() {
        if (this.providers.size() > 0) {
            Constants.resetDefaults();
        }
        Constants.resetDefaults();
        return this.providers.size();
    }

    public Object getItem(int paramInt) {
        Constants.resetDefaults();
        return this.providers.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no state from a recycled row
     * carries over.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        SmeProvider localSmeProvider = this.providers.get(paramInt);
        paramView = this.inflater.inflate(com.lannovel.android.selravo.R.layout.pending_tab_item, paramViewGroup, false);

        PendingTabViewHolder localPendingTabViewHolder = new PendingTabViewHolder();
        localPendingTabViewHolder.nameView = ((TextView)paramView.findViewById(com.lannovel.android.selravo.R.id.tvName));
        localPendingTabViewHolder.descView = ((TextView)paramView.findViewById(com.lannovel.android.selravo.R.id.tvDesc));
        localPendingTabViewHolder.ratingView = ((TextView)paramView.findViewById(com.lannovel.android.selravo.R.id.tvRating));
        localPendingTabViewHolder.inactiveView = ((TextView)paramView.findViewById(com.lannovel.android.selravo.R.id.tvInactive));
        localPendingTabViewHolder.overlayView = paramView.findViewById(com.lannovel.android.selravo.R.id.vInactiveOverlay);

        if ((localSmeProvider.ownerName != null) && (!localSmeProvider.ownerName.isEmpty())) {

            localPendingTabViewHolder.nameView.setText(localSmeProvider.ownerName);

        }
        else
        {
            localPendingTabViewHolder.nameView.setText(this.context.getResources().getString(com.lannovel.android.selravo.R.string.default_owner_name));
        }
        // serviceClassification must not be null. It is matched ignoring case: "individual" shows
        // the business-since text, "company" puts the company name first, and any other value
        // leaves the description as the layout defines it.
        if ((localSmeProvider.serviceClassification.equalsIgnoreCase("individual"))) {
            // context must be a PauseDashboardActivity for this cast.
            localPendingTabViewHolder.descView.setText(((PauseDashboardActivity)this.context).getResources().getString(com.lannovel.android.selravo.R.string.in_business_since) + localSmeProvider.estdYear);

        }
        else if ((localSmeProvider.serviceClassification.equalsIgnoreCase("company")))
        {
            localPendingTabViewHolder.descView.setText(localSmeProvider.companyName + ((PauseDashboardActivity)this.context).getResources().getString(com.lannovel.android.selravo.R.string.established_in) + localSmeProvider.estdYear);
        }

        localPendingTabViewHolder.ratingView.setText(localSmeProvider.listingQualityScore);
        // Positions 0, 2, 4 and so on show the inactive label and overlay; odd positions keep the
        // layout's default visibility.
        if (paramInt % 2 == 0) {

            localPendingTabViewHolder.inactiveView.setVisibility(View.VISIBLE);
            localPendingTabViewHolder.overlayView.setVisibility(View.VISIBLE);
        }

        return paramView;
    }

    static final class PendingTabViewHolder {
        TextView descView;
        TextView inactiveView;
        TextView nameView;
        View overlayView;
        TextView ratingView;
    }
}
