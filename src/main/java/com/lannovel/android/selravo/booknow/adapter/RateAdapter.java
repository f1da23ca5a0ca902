/*
 * Binds a list of rate items into rows showing each item's name and its price placed into the
 * shared price string. Rows are recycled through a small holder kept in the view tag, so the two
 * text views are looked up only when a row is first inflated.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.model.RateItem;

import java.util.ArrayList;

class RateAdapter extends ArrayAdapter<RateItem> implements View.OnClickListener {

    private final String tag = RateAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private int layoutResId;
    private ArrayList<RateItem> rateItems;
    private Context context;

    public RateAdapter(Context context, int resource, ArrayList<RateItem> items) {
        super(context, resource, items);
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = resource;
        this.rateItems = items;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final View view;
        final RateViewHolder viewHolder;
        // Items come from the list passed in, the same list given to the ArrayAdapter constructor.
        final RateItem details = rateItems.get(position);

        if (convertView == null) {
            viewHolder = new RateViewHolder();
            view = inflater.inflate(layoutResId, parent, false);
            viewHolder.titleText = view.findViewById(R.id.child_title);
            viewHolder.rateText = view.findViewById(R.id.child_rate);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RateViewHolder) view.getTag();
        }
        viewHolder.titleText.setText(details.getName());
        // The price value is passed as a format argument to the price resource with no further
        // formatting here.
        viewHolder.rateText.setText(context.getString(R.string.price, details.getPrice()));

        return view;
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * Holds the two text views of one row.
     */
    final class RateViewHolder {
        TextView titleText;
        TextView rateText;
    }
}
