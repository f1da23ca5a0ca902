/*
 * Shows categories and their services in an ExpandableListView and narrows them by a typed search
 * string. getFilter builds a new list of category copies that hold only the services whose title
 * contains the query, ignoring case. publishResults then swaps that list in as filteredCategories,
 * and every lookup reads from it, while originalCategories is left unchanged. Each child row
 * stores its group and child position on its view, and the holder's click handler turns that back
 * into a service and a category id for itemClickListener.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.model.components.SubCatServiceModel;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends BaseExpandableListAdapter implements Filterable {
    public ItemClickListener itemClickListener;
    /**
     * The full list given to the constructor; filtering reads it but never changes it, and an
     * empty query brings it back as it is.
     */
    private List<SubCatModel> originalCategories;
    /**
     * Starts as the same list object as originalCategories, and after a non-empty query it is a
     * new list of copied categories.
     */
    private List<SubCatModel> filteredCategories;
    /**
     * Set to true by the constructor; when it is false, newly inflated child rows hide their icon.
     */
    private boolean showIcons;

    public SearchCategoryAdapter(List<SubCatModel> list) {
        this.originalCategories = list;
        this.filteredCategories = originalCategories;
        showIcons = true;
    }

    @Override
    public int getGroupCount() {
        return filteredCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filteredCategories.get(groupPosition).getServices().size();
    }

    public final SubCatServiceModel getServiceAt(int groupPosition, int childPosition) {
        return filteredCategories.get(groupPosition).getServices().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getServiceAt(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return filteredCategories.get(groupPosition).getCatId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // For example, group 2 and child 3 give 2*3+3 = 9, and in group 0 the id is just the child
        // index.
        return groupPosition * childPosition + childPosition;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        GroupViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_group_view, null);
            viewHolder = new GroupViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }
        // After the title is set, the group is expanded each time it is drawn, so all matching
        // services stay visible. parent must be the ExpandableListView.
        viewHolder.recentText.setText(filteredCategories.get(groupPosition).getTitle());
        ((ExpandableListView) parent).expandGroup(groupPosition);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_category_search_child_view, null);
            viewHolder = new ChildViewHolder(view);
            view.setTag(viewHolder);
            if (!showIcons) {
                viewHolder.iconView.setVisibility(View.GONE);
            }
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }
        // The position tag is set again on every bind, recycled views included, so a click
        // resolves to the row now shown. The layout resource id is used here only as the tag key.
        view.setTag(R.layout.services_category_search_child_view, new Position(groupPosition, childPosition));
        viewHolder.labelView.setText(filteredCategories.get(groupPosition).getServices().get(childPosition).getTitle());
        // Only the last service of each group shows its divider; with 4 services, child 3 shows
        // it.
        if (childPosition == filteredCategories.get(groupPosition).getServices().size() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs after performFiltering, whose values are always a List of SubCatModel, so
                // this cast holds.
                filteredCategories = (List<SubCatModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filteredResults = new FilterResults();
                // An empty query returns the original list itself rather than a copy, so every
                // category and service shows again.
                if (constraint.length() == 0) {
                    filteredResults.values = originalCategories;
                    filteredResults.count = originalCategories.size();
                    return filteredResults;
                }

                List<SubCatModel> filteredList = new ArrayList<>();

                // Both sides are lowercased, so matching ignores case: "pai" matches "Painting".
                String searchString = constraint.toString().toLowerCase();
                for (int i = 0; i < originalCategories.size(); i++) {
                    // Each category is copied with only its catId, its title and a new services
                    // list, so the original categories keep all their services.
                    SubCatModel subCatModel = new SubCatModel();
                    subCatModel.setCatId(originalCategories.get(i).getCatId());
                    subCatModel.setTitle(originalCategories.get(i).getTitle());
                    ArrayList<SubCatServiceModel> services = new ArrayList<>();
                    subCatModel.setServices(services);
                    for (int j = 0; j < originalCategories.get(i).getServices().size(); j++) {
                        if (originalCategories.get(i).getServices().get(j).getTitle().toLowerCase().contains(searchString)) {
                            subCatModel.getServices().add(originalCategories.get(i).getServices().get(j));
                        }
                    }
                    // Categories with no matching service are dropped, so a group's position after
                    // filtering can differ from its original position.
                    if (!subCatModel.getServices().isEmpty()) {
                        filteredList.add(subCatModel);
                    }
                }

                filteredResults.values = filteredList;
                filteredResults.count = filteredList.size();

                return filteredResults;

            }

        };
    }


    @Override
    public Object getGroup(int groupPosition) {
        return filteredCategories.get(groupPosition);
    }


    public interface ItemClickListener {
        void onItemClick(SubCatServiceModel subCatServiceModel, long categoryId);
    }

    /**
     * Holds the group and child index stored on each child row, so the click handler can find the
     * service again.
     */
    public class Position {
        public int groupPosition;
        public int childPosition;

        public Position(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
    }


    public class GroupViewHolder {
        public TextView recentText;
        public TextView clearText;

        public GroupViewHolder(View convertView) {
            recentText = convertView.findViewById(R.id.recent_txt);
            clearText = convertView.findViewById(R.id.clear_txt);
            // The clear text is hidden as soon as the holder is made.
            clearText.setVisibility(View.GONE);
        }
    }


    public class ChildViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView labelView;
        public View divider;

        public ChildViewHolder(View convertView) {
            iconView = convertView.findViewById(R.id.icon_image);
            iconView.setImageResource(R.drawable.ic_search_gray);
            iconView.setColorFilter(Color.parseColor("#FF999999"), PorterDuff.Mode.MULTIPLY);
            labelView = convertView.findViewById(R.id.label_txt);
            divider = convertView.findViewById(R.id.divider);
            // The holder itself handles clicks on its row, so each row keeps one listener through
            // recycling.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The positions are read from the tag at click time, so they index into whatever
            // filteredCategories holds at that moment.
            Position position = (Position) v.getTag(R.layout.services_category_search_child_view);
            if (itemClickListener != null) {
                // getGroupId returns the category's catId, which the copies made by filtering
                // keep.
                itemClickListener.onItemClick(getServiceAt(position.groupPosition, position.childPosition), getGroupId(position.groupPosition));
            }
        }
    }
}
