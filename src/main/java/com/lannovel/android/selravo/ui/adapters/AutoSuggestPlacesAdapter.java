/*
 * Shows a list of city names in a RecyclerView and passes taps to one shared click listener.
 * onCreateViewHolder inflates a row and keeps its name TextView in a CityViewHolder.
 * onBindViewHolder tags the row with its CityItem and sets the name, and updateCities swaps the
 * whole list and redraws it. Whoever handles a click reads the chosen city from the clicked view's
 * tag.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.models.CityItem;

import java.util.List;

public class AutoSuggestPlacesAdapter extends RecyclerView.Adapter {

    private final String logTag = LogUtils.makeTag(AutoSuggestPlacesAdapter.class.getSimpleName());
    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    private List<CityItem> cities;

    public AutoSuggestPlacesAdapter(List<CityItem> cities) {
        this.cities = cities;
    }

    /**
     * Set from outside. It gets the row view, not the CityItem, so it has to read the city from
     * the view's tag.
     */
    public View.OnClickListener clickListener;
    @Override
    public int getItemCount() {
        if (cities == null)
            return 0;
        return cities.size();
    }


    public final void updateCities(List<CityItem> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityViewHolder cityViewHolder = (CityViewHolder) holder;
        CityItem city = cities.get(position);
        // The tag carries the city to clickListener, which only receives the view; a recycled row
        // gets the new city on each bind.
        cityViewHolder.itemView.setTag(city);
        cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A tap with no listener set does nothing.
                if(clickListener!=null)
                    clickListener.onClick(cityViewHolder.itemView);
            }               });

        cityViewHolder.cityNameView.setText(city.cityName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_selection_item, parent,
                false);
        return new CityViewHolder(view);
    }

    final class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView cityNameView;

        public CityViewHolder(View v) {
            super(v);
            cityNameView = v.findViewById(R.id.city_name);
        }

    }




}
