/*
 * Binds widget items into horizontal tiles showing a title and an image, for use in a
 * RecyclerView. The hosting code sets onItemClickListener. A click creates a new View tagged with
 * the item at the tile's current adapter position and passes that view to the listener.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

import java.util.List;

public class TyrionHorizontalListAdapter extends RecyclerView.Adapter {
    private final String tag = LogUtils.makeTag(TyrionHorizontalListAdapter.class.getSimpleName());
    Context context;
    public View.OnClickListener onItemClickListener;
    List<? extends WidgetItem> items;

    public TyrionHorizontalListAdapter(Context context, List<? extends WidgetItem> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list shows as zero tiles.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_tyrian_item_view, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TileViewHolder tileHolder = (TileViewHolder) holder;
        tileHolder.titleView.setText(items.get(position).getTitle());
        // A null URL is swapped for an empty string before loading. The placeholder resource is
        // assigned ahead of the load call.
        String url = items.get(position).getUrl();
        tileHolder.imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
        tileHolder.imageView.loadImage(url == null ? "" : url, null);

        tileHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(onItemClickListener!=null) {
                    View _v = new View(context);
                    // The position comes from the holder when the click happens, not from the
                    // bind-time position, so it stays correct if items shift after binding.
                    _v.setTag(items.get(tileHolder.getAdapterPosition()));
                    onItemClickListener.onClick(_v);
                }
            }
        });
    }

    /**
     * The class is static, so holders keep no reference to the adapter; they only cache the title
     * and image views.
     */
    static final class TileViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LannovelImageView imageView;

        public TileViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.desc);


            imageView = view.findViewById(R.id.image_view);
        }
    }

}
