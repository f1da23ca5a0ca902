/*
 * Shows widget items as a vertical list of title rows. Each bound row carries its item as the view
 * tag and uses this adapter as its click listener. As a result, onItemClickListener receives the
 * actual row view and reads the item from its tag.
 */
package com.lannovel.android.selravo.component.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

import java.util.List;

public class TitleVerticalListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<? extends WidgetTitleItem> items;
    public View.OnClickListener onItemClickListener;

    public TitleVerticalListAdapter(List<? extends WidgetTitleItem> items) {
        this.items = items;
    }

    /**
     * Swaps in a new list and redraws all rows. A null list is allowed and shows as empty.
     */
    public void setItems(List<? extends WidgetTitleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_title_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).getTitle());
        viewHolder.itemView.setOnClickListener(this);
        // The tag is rewritten on each bind, so a recycled row always reports the item it now
        // shows.
        viewHolder.itemView.setTag(items.get(position));
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when no listener is set.
        if(onItemClickListener!=null)
            onItemClickListener.onClick(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.book_title);
        }
    }
}
