/*
 * Lists Service entries by name. Tapping one opens OtherServiceExpandedViewActivity with that
 * service and the phone number passed as extras. The last row's separator is painted white and the
 * others light grey. context, services and phoneNumber come from the constructor and are read on
 * every bind and click.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.ui.activity.OtherServiceExpandedViewActivity;

import java.util.List;

public class OtherServicesAdapter extends RecyclerView.Adapter {

    Context context;
    List<Service> services;
    String phoneNumber;

    public OtherServicesAdapter(Context context, List<Service> services, String phoneNumber) {
        this.services = services;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (services == null) {
            return 0;
        }
        return services.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_arrowed_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleView.setText(services.get(position).getServiceName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherServiceExpandedIntent = new Intent(context, OtherServiceExpandedViewActivity.class);
                // getAdapterPosition is read at click time, so a row that moved after binding
                // still opens its current service. The Service must be Parcelable, or this cast
                // throws.
                otherServiceExpandedIntent.putExtra("serviceModel", (Parcelable) services.get(viewHolder.getAdapterPosition()));
                otherServiceExpandedIntent.putExtra("phoneNumber", phoneNumber);
                context.startActivity(otherServiceExpandedIntent);
            }
        });

        // With three services, position 2 equals getItemCount() - 1 and gets a white separator,
        // while positions 0 and 1 get grey.
        if (position == getItemCount() - 1) {
            viewHolder.separatorView.setBackgroundColor(Color.WHITE);
        } else {
            // Both branches set a colour because rows are recycled.
            viewHolder.separatorView.setBackgroundColor(context.getResources().getColor(R.color.services_light_grey));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View separatorView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            separatorView = itemView.findViewById(R.id.line_separator);
        }
    }
}
