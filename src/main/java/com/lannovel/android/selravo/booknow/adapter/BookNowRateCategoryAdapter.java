/*
 * Shows rate cards as an accordion list built like the category list. Tapping a card makes it the
 * only expanded card, or collapses it if it was already expanded, and then redraws. An expanded
 * card fills its tasklist container with a new AttributesListVew backed by RateAdapter, which
 * lists the card's RateItems. The count badge is always hidden, and no callbacks leave this
 * adapter. Selection state lives on the ViewRateCard objects in the shared list.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.model.RateItem;
import com.lannovel.android.selravo.booknow.model.ViewRateCard;
import com.lannovel.android.selravo.booknow.ui.BooknowCategorySelector;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

public class BookNowRateCategoryAdapter extends ArrayAdapter<ViewRateCard> {

    private int layoutRes;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<ViewRateCard> rateCards;
    private String TAG = BookNowRateCategoryAdapter.class.getSimpleName();
    /**
     * A 1dp divider converted to pixels once in the constructor.
     */
    private final float dividerHeight;

    public BookNowRateCategoryAdapter(Context context, int resourceId, ArrayList<ViewRateCard>
            categories) {
        super(context, resourceId, categories);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        layoutRes = resourceId;
        this.rateCards = categories;
        dividerHeight = Utils.dpToPxFloat(context, 1);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewRateCard rateCard = rateCards.get(position);
        RateCategoryViewHolder holder;
        if (convertView == null) {
            holder = new RateCategoryViewHolder();
            convertView = mInflater.inflate(layoutRes, parent, false);
            holder.label = convertView.findViewById(R.id.serv_cart_label);
            holder.indicator = convertView.findViewById(R.id.indicator);
            holder.parentLayout = convertView.findViewById(R.id.parent_layout);
            holder.taskList = convertView.findViewById(R.id.tasklist);
            convertView.setTag(holder);
        } else{
            holder = (RateCategoryViewHolder) convertView.getTag();
        }
        // count_layout is not cached in the holder, so it is looked up on every bind and always
        // hidden because rate cards show no count.
        ViewGroup countLayout = convertView.findViewById(R.id.count_layout);
        countLayout.setVisibility(View.GONE);

        // Setting expandable list item name
        holder.label.setText(rateCard.getName());

        // Updating selector list items
        if (rateCard.isSelected()) {
            holder.indicator.setImageResource(R.drawable.collapse);
            BooknowCategorySelector stateManager = new BooknowCategorySelector(getContext());
            holder.parentLayout.setBackgroundDrawable(stateManager);
        } else {
            holder.indicator.setImageResource(R.drawable.expand);
            holder.parentLayout.setBackgroundDrawable(null);
        }

        // The listener is set again on each bind because it captures this row's position.
        holder.parentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        /**
                         * Select the clicked rate card (or collapse it if it is already selected)
                         * and unselect all the other rate cards.
                         */
                        ViewRateCard selectedCategory = rateCards.get(position);
                        // Example with cards X and Y where X is expanded: tapping Y expands Y and
                        // collapses X, while tapping X again collapses every card. The check
                        // depends on ViewRateCard.equals.
                        for (int i = 0; i < rateCards.size(); i++) {
                            if (rateCards.get(i).equals(selectedCategory) && !rateCards.get(i).isSelected()) {
                                rateCards.get(i).setSelected(true);
                            } else {
                                rateCards.get(i).setSelected(false);
                            }
                        }
                        /**
                         * Notifies the data set changes for the adapter to reflect the changes.
                         */
                        notifyDataSetChanged();
                    }
                });

        // Reads the flag from the list, which is the same object as rateCard.
        if (rateCards.get(position).isSelected()) {
            LinearLayout taskList = holder.taskList;
            ArrayList<RateItem> rateItems = rateCard.getList();

            // Clears any list built on an earlier bind, since each bind adds a new list view and
            // the rate items would otherwise show twice.
            if (taskList != null && taskList.getChildCount() > 0) {
                taskList.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With null or no rate items, nothing is added and the container keeps its earlier
            // visibility.
            if (rateItems != null && !rateItems.isEmpty()) {
                AttributesListVew attributesListVew = new AttributesListVew(context);
                attributesListVew.setDivider(new ColorDrawable(Color.parseColor("#99DDDDDD")));
                attributesListVew.setDividerHeight((int)dividerHeight);
                attributesListVew.setLayoutParams(params);
                attributesListVew.setVisibility(View.VISIBLE);
                attributesListVew.setExpanded(true);
                // RateAdapter takes no listener, so rate items are display only.
                RateAdapter rateAdapter = new RateAdapter(context, R.layout.services_rate_card_childitem, rateItems);
                attributesListVew.setAdapter(rateAdapter);
                if (rateCard.isSelected()) {
                    taskList.setVisibility(View.VISIBLE);
                    rateAdapter.notifyDataSetChanged();
                }
                // Adds the new list under the card header so the rate items show inside the
                // expanded row.
                taskList.addView(attributesListVew);
            }
        } else {
            // Collapse task items
            holder.taskList.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Caches the header and container views; count_layout is not part of it.
     */
    final class RateCategoryViewHolder {
        TextView label;
        ImageView indicator;
        RelativeLayout parentLayout;
        LinearLayout taskList;
    }
}
