/*
 * Fills a grid of cities, and each cell shows the city's name over an image that
 * Constants.getCityDrawable picks from its babelCityId. Each time a cell is drawn, getView
 * compares that id with the selected city id from the shared city manager. The selected city gets
 * the accent color for its image tint, name and cell border, and every other city gets white. A
 * new cell is inflated only when no recycled one is passed in.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.Constants;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.instaconnect.models.CityItem;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CityItem> cities;

    public CityAdapter(Context context, ArrayList<CityItem> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // There is no null check here, so the list must exist before the grid asks for its count.
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        CityItem item = cities.get(position);
        if (gridView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.layout_city_item, parent, false);
        }

        TextView titleText = gridView.findViewById(R.id.city_title);
        ImageView imageView = gridView.findViewById(R.id.city_img);
        titleText.setText(cities.get(position).cityName);
        // The image is set as a background, not as the image source, so the tint code below
        // reaches it through getBackground.
        imageView.setBackgroundResource(Constants.getCityDrawable(item.babelCityId));
        //If city is current set color of city name text to accent color else keep it white

        if (ServicesContext.INSTANCE.factory.getCityManager().getSelectedCityId() == item.babelCityId) {
            Drawable icon = imageView.getBackground();
            if (icon != null) {

                // wrap and then mutate give this view its own drawable state, so the tint does not
                // spread to other views that use the same resource.
                Drawable wrappedDrawable = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrappedDrawable.mutate(), context.getResources().getColor(R.color.theme_accent));
            }
            gridView.findViewById(R.id.city_view_group).setBackgroundResource(R.drawable.button_corner_radius_city);
            titleText.setTextColor(context.getResources().getColor(R.color.theme_accent));
        } else {
            Drawable icon = imageView.getBackground();
            if (icon != null) {

                Drawable wrappedDrawable = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrappedDrawable.mutate(), context.getApplicationContext().getResources().getColor(android.R.color.white));
            }
            titleText.setTextColor(context.getResources().getColor(android.R.color.white));
            gridView.findViewById(R.id.city_view_group).setBackgroundResource(R.drawable.button_corner_radius_white_border);
        }
        return gridView;
    }

}
