/*
 * Binds the filter panes to horizontal chips. Each chip shows the pane title. For a pane marked
 * selected, it shows the title followed by the comma-joined titles of its chosen options from
 * ModelHelper.getDisplayValue. The caller assigns items and onItemClickListener directly, then
 * notifies the adapter. The shared listener learns which chip was tapped from the Integer position
 * stored in the view's tag.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.utils.ModelHelper;

import java.util.List;

/**
 * One chip per filter pane. A pane with choices made shows them after its title. Each chip is
 * tagged with its position.
 */
public class SmartFilterHorizontalAdapter extends RecyclerView.Adapter<SmartFilterHorizontalAdapter.ChipViewHolder> {

    private final Context context;
    /**
     * Assigned from outside. A null list shows no chips, since getItemCount then returns 0 and
     * onBindViewHolder is never reached.
     */
    public List<? extends LeftPaneItem> items;
    public View.OnClickListener onItemClickListener;

    public SmartFilterHorizontalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipViewHolder(LayoutInflater.from(context).inflate(R.layout.smart_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChipViewHolder holder, int position) {
        LeftPaneItem item = items.get(position);
        holder.textView.setText(item.isSelected() ? item.getTitle() + ": " + ModelHelper.getDisplayValue(item) : item.getTitle());
        holder.textView.setSelected(item.isSelected());
        holder.itemView.setTag(position);
        // Set on every bind, so a listener replaced later only reaches chips bound after the
        // change.
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    static final class ChipViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ChipViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
