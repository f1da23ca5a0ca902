/*
 * Binds a list of widget items into tiles for a RecyclerView. Each tile shows the item's title and
 * an image loaded from its URL. The hosting code sets onItemClickListener, which receives a new
 * View whose tag is the clicked item, not the tile itself.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.ui.ServicesNetworkView;

import java.util.List;

public class AryaHorizontalListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Optional; while it is null, tile clicks do nothing. It is read when the click happens, so it
     * can be set or replaced after binding.
     */
    public View.OnClickListener onItemClickListener;
    List<? extends WidgetItem> items;

    public AryaHorizontalListAdapter(Context context, List<? extends WidgetItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_tiles_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
         viewHolder.descView.setText(items.get(position).getTitle());

        viewHolder.imageView.getDefaultPlaceHolderView().setImageResource(R.drawable.ic_shimmer_lannovel);
        viewHolder.imageView.loadImage(items.get(position).getUrl());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(onItemClickListener!=null) {
                    View _v = new View(context);
                    // The position is read when the click happens rather than captured at bind
                    // time. A tile that has moved since binding still reports the item it now
                    // shows.
                    _v.setTag(items.get(viewHolder.getAdapterPosition()));
                    onItemClickListener.onClick(_v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView descView;
        ServicesNetworkView imageView;

        public ViewHolder(View view) {
            super(view);
            descView = view.findViewById(R.id.desc);

            imageView = view.findViewById(R.id.servicesImageView);

        }
    }
}
