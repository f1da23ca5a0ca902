/*
 * Lists category items by title in a RecyclerView, with text search and a character index for the
 * materialscrollbar library. allItems keeps the full list while filteredItems holds what is
 * displayed. The Filter from getFilter builds a subset and swaps it into filteredItems, and
 * binding and clicks then read from that subset. Clicks pass onItemClickListener a new View tagged
 * with the filtered item at the clicked position.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetTitleItem;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewAllCategoryRecyclerAdapter extends RecyclerView.Adapter implements Filterable, INameableAdapter {
    Context context;
    public View.OnClickListener onItemClickListener;
    List<? extends WidgetTitleItem> filteredItems;
    private List<? extends WidgetTitleItem> allItems;

    public ViewAllCategoryRecyclerAdapter(Context context, List<? extends WidgetTitleItem> items) {
        this.context = context;
        this.allItems = items;
        // Both fields start as the same list, meaning no filter has been applied yet.
        this.filteredItems = allItems;
    }

    @Override
    public int getItemCount() {
        if (filteredItems == null) {
            return 0;
        }
        return filteredItems.size();
    }

    // This method needs to return the text that should be displayed in the scrollbar's handle when it's being dragged.
    @Override
    public final Character a(int itemIndex) {

        // Falls back to 'a' when there is no list or the item's title is null or empty. Otherwise
        // the first character is returned as is, keeping its case; for example, 'Cabs' gives 'C'.
        if (filteredItems == null || filteredItems.get(itemIndex).getTitle() == null || filteredItems.get(itemIndex).getTitle().isEmpty())
            return 'a';

        return filteredItems.get(itemIndex).getTitle().charAt(0);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults  = new FilterResults();

                if(charSequence.length() == 0){
                    //no search query: show all values
                    filterResults.values  = allItems;
                    filterResults.count = allItems.size();
                }else{
                    List<WidgetTitleItem> filterList  = new ArrayList<WidgetTitleItem>();

                    // Matching is a case-insensitive substring test on the title, using the
                    // default locale. The query "Ca" becomes "ca" and matches both "Cabs" and
                    // "Local Cars", because "local" contains "ca".
                    String query = charSequence.toString().toLowerCase();
                    //iterate through the list of categories
                    for(int i=0; i< allItems.size(); i++){
                        if (allItems.get(i).getTitle().toLowerCase().contains(query)) {
                            filterList.add(allItems.get(i));
                        }

                    }
                    // A new list is built for each non-empty query, so filtering never changes
                    // allItems.
                    filterResults.values  = filterList;
                    filterResults.count  = filterList.size();
                }
                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                //get the result of the search
                filteredItems = (List<WidgetTitleItem>) filterResults.values;
                // Filter calls publishResults on the UI thread after performFiltering has run in
                // the background, so the list swap and redraw happen where RecyclerView expects
                // them.
                notifyDataSetChanged();
            }
        };
    }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_category_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.titleView.setText(filteredItems.get(position).getTitle());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (onItemClickListener != null) {
                        View _v = new View(context);
                        // filteredItems is read when the click happens, so a click after a new
                        // filter result resolves against the current subset.
                        _v.setTag(filteredItems.get(viewHolder.getAdapterPosition()));
                        onItemClickListener.onClick(_v);
                    }
                }
            });
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public ViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
            }
        }
    }
