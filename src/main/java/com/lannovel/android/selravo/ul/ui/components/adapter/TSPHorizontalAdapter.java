/*
 * Binds a list of WidgetTitleSubItem providers to horizontal tiles, each with a title, a subtitle
 * and a remotely loaded image. The list is taken once in the constructor. clickListener is a
 * public field shared by every tile. It finds the tapped provider from the item view's tag, which
 * holds the provider object rather than its position.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;

import java.util.List;

/**
 * Top service providers, one tile each (id tsp_item_id), tagged with the provider it shows.
 */
public class TSPHorizontalAdapter extends RecyclerView.Adapter<TSPHorizontalAdapter.TspViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list show after a notify call, and
     * getItemCount reads its size each time.
     */
    private final List<? extends WidgetTitleSubItem> providers;
    public View.OnClickListener clickListener;

    public TSPHorizontalAdapter(Context context, List<? extends WidgetTitleSubItem> providers) {
        this.context = context;
        this.providers = providers;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return providers == null ? 0 : providers.size();
    }

    @Override
    public TspViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TspViewHolder(LayoutInflater.from(context).inflate(R.layout.tsp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TspViewHolder holder, int position) {
        WidgetTitleSubItem provider = providers.get(position);
        holder.titleView.setText(provider.getTitle());
        holder.subTitleView.setText(provider.getSubTitle());
        // Set again before loadImage on every bind, as recycled holders come back through here.
        holder.imageView.defaultImageResId = R.drawable.ic_shimmer_lannovel;
        holder.imageView.loadImage(provider.getImageUrl(), null);
        holder.itemView.setTag(provider);
        // Reassigned on each bind, so a listener set after binding reaches only tiles bound
        // afterwards.
        holder.itemView.setOnClickListener(clickListener);
    }

    static final class TspViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subTitleView;
        final LannovelImageView imageView;

        TspViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subTitle);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
