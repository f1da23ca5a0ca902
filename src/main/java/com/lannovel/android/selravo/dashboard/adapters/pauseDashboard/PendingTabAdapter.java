/*
 * Draws the pending tab of the pause dashboard as one freshly inflated row per SmeProvider,
 * showing the owner name, a description chosen by service classification, and the listing quality
 * score. Rows at even positions also get the inactive label and overlay. The Context must be a
 * PauseDashboardActivity, since the description branches cast it to one.
 */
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

    public Object getItem(int position) {
        Constants.resetDefaults();
        return this.providers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SmeProvider provider = this.providers.get(position);
        // The convertView argument is ignored and a new row is inflated on every call, so
        // visibility set for one position never carries into another row.
        convertView = this.inflater.inflate(com.lannovel.android.selravo.R.layout.pending_tab_item, parent, false);

        PendingTabViewHolder holder = new PendingTabViewHolder();
        holder.nameView = convertView.findViewById(com.lannovel.android.selravo.R.id.tvName);
        holder.descView = convertView.findViewById(com.lannovel.android.selravo.R.id.tvDesc);
        holder.ratingView = convertView.findViewById(com.lannovel.android.selravo.R.id.tvRating);
        holder.inactiveView = convertView.findViewById(com.lannovel.android.selravo.R.id.tvInactive);
        holder.overlayView = convertView.findViewById(com.lannovel.android.selravo.R.id.vInactiveOverlay);

        // A null or empty owner name falls back to the default_owner_name string.
        if ((provider.ownerName != null) && (!provider.ownerName.isEmpty())) {

            holder.nameView.setText(provider.ownerName);

        }
        else
        {
            holder.nameView.setText(this.context.getResources().getString(com.lannovel.android.selravo.R.string.default_owner_name));
        }
        // Both classifications are matched ignoring case, so "Company" counts; "individual" shows
        // the in-business-since label followed directly by estdYear, "company" puts the company
        // name before the established-in label and year, and any other value leaves descView as
        // inflated.
        if ((provider.serviceClassification.equalsIgnoreCase("individual"))) {
            holder.descView.setText(((PauseDashboardActivity)this.context).getResources().getString(com.lannovel.android.selravo.R.string.in_business_since) + provider.estdYear);

        }
        else if ((provider.serviceClassification.equalsIgnoreCase("company")))
        {
            holder.descView.setText(provider.companyName + ((PauseDashboardActivity)this.context).getResources().getString(com.lannovel.android.selravo.R.string.established_in) + provider.estdYear);
        }

        holder.ratingView.setText(provider.listingQualityScore);
        // Positions 0, 2, 4 and so on show the inactive label and overlay, while odd positions
        // keep them as the layout defines; because each row is freshly inflated, no else branch is
        // needed to reset them.
        if (position % 2 == 0) {

            holder.inactiveView.setVisibility(View.VISIBLE);
            holder.overlayView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Built anew for every row and never stored on the view, so it only groups the view lookups
     * inside getView.
     */
    static final class PendingTabViewHolder {
        TextView descView;
        TextView inactiveView;
        TextView nameView;
        View overlayView;
        TextView ratingView;
    }
}
