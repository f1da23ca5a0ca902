/*
 * Base for the RecyclerView adapters that list SelectionItem rows and can narrow them by a typed
 * search. setItems stores the list both as the shown items and as sourceItems. The Filter matches
 * against sourceItems and replaces items with the matches, so subclasses bind rows and resolve
 * clicks through items while sourceItems keeps the full list. Subclasses supply the row views and
 * onClick, and share context and clickListener with this class.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener, Filterable {

    protected Context context;
    protected View.OnClickListener clickListener;
    /**
     * Rows currently shown: a filtered subset after a search, otherwise the same list object as
     * sourceItems.
     */
    protected List<SelectionItem> items;

    /**
     * Full list from the last setItems call, which the filter always searches.
     */
    protected List<SelectionItem> sourceItems;

    public BaseSelectionAdapter(final Context context) {
        this.context = context;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setItems(List<? extends SelectionItem> items) {
        // The given list reference is kept as is, so later changes to that list show up in this
        // adapter.
        this.items = (List<SelectionItem>) items;
        sourceItems = this.items;
        notifyDataSetChanged();
    }

    public final List<SelectionItem> getItems(){
        return items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            List<SelectionItem> filteredItems = new ArrayList<>();

            @Override
            protected final FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                if (sourceItems != null) {
                    // Matching is case-insensitive and trims both sides. With the query " Pl", the
                    // title "Plumbing" matches because "plumbing" contains "pl".
                    if (charSequence.length() > 0) {
                        for(final SelectionItem item : sourceItems){
                            if(item.getTitle().toLowerCase().trim().contains(charSequence.toString().trim().toLowerCase())){
                                filteredItems.add(item);
                            }
                        }
                    } else {
                        // An empty query shows the whole source list again.
                        filteredItems = sourceItems;
                    }
                }
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // items becomes the filter's own list and all rows are rebound; getItems then
                // returns that list.
                items = filteredItems;
                notifyDataSetChanged();
            }
        };
    }
}
