/*
 * Fills a horizontal RecyclerView with widget items that carry a title and a subtitle, showing
 * both texts and an image loaded from the item's URL. Clicks reach onItemClickListener through a
 * new View tagged with the item at the clicked position. The tile view itself is never passed on.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetTitleSubtitleItem;
import com.lannovel.android.selravo.ui.ServicesNetworkView;

import java.util.List;

public class ServicesHorizontalRecyclerAdapter  extends RecyclerView.Adapter {
    Context context;
    public View.OnClickListener onItemClickListener;
    List<? extends WidgetTitleSubtitleItem> items;

    public ServicesHorizontalRecyclerAdapter(Context context, List<? extends WidgetTitleSubtitleItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_horizontal_partner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).getTitle());
        viewHolder.subTitleView.setText(items.get(position).getSubTitle());
        viewHolder.imageView.getDefaultPlaceHolderView().setImageResource(R.drawable.ic_shimmer_lannovel);
        viewHolder.imageView.loadImage(items.get(position).getUrl());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener field is read when the click happens, so setting it after binding
                // still takes effect.
                if(onItemClickListener!=null) {
                    View _v = new View(context);
                    // getAdapterPosition is used instead of the bound position, so an item moved
                    // since binding reports its current entry.
                    _v.setTag(items.get(viewHolder.getAdapterPosition()));
                    onItemClickListener.onClick(_v);
                }
            }
        });
    }



    /**
     * Caches the title, subtitle and image views, which are looked up once when the tile is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subTitleView;
        ServicesNetworkView imageView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            subTitleView = view.findViewById(R.id.subTitle);
            imageView = view.findViewById(R.id.servicesImageView);
        }
    }
}
