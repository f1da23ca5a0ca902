/*
 * Feeds an ExpandableListView with categories as groups and each category's services as checkable
 * children. Group rows show an expand or collapse arrow that follows isExpanded. A group's heading
 * uses the selected typeface when any service in that category is selected, so the heading
 * reflects its children's state. Child rows show the trimmed service title and tick a checkbox
 * from isSelected. Rows are reused when a convertView is passed in and inflated otherwise, and the
 * public categories list is read on every call, so each category in it needs a non-null services
 * list.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.model.components.SubCatServiceModel;

import java.util.List;

/**
 * Category adapter class
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    public List<SubCatModel> categories;

    public CategoryExpandableAdapter(Context context, List<SubCatModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are category ids. Because hasStableIds returns true, the list view treats this
        // id as the category's identity across data changes.
        return categories.get(groupPosition).getCatId();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getServices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getServiceModel(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within the group, so a child's id changes if its group's
        // services are reordered.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private SubCatModel getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    /**
     * Returns the service at the given group and child positions; an out-of-range index throws
     * from List.get.
     */
    public final SubCatServiceModel getServiceModel(int groupPosition, int childPos) {
        return categories.get(groupPosition).getServices().get(childPos);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SubCatModel category = getCategory(groupPosition);

        // Inflates only when no recycled view is offered; a reused view keeps its old content
        // until it is set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cat_group_item, parent, false);
        }

        ImageView indicator = convertView.findViewById(R.id.indicator);
        if (isExpanded) {
            indicator.setImageResource(R.drawable.ic_expand_less_gray);
        } else {
            indicator.setImageResource(R.drawable.ic_expand_more_gray);
        }

        TextView textView = convertView.findViewById(R.id.heading);
        // A null title leaves the heading text as it already is.
        if (category.getTitle() != null) {
            textView.setText(category.getTitle().trim());
        }

        // The scan stops at the first selected service. For services with flags [false, true,
        // false], it returns true after two checks.
        boolean isServiceSelected = false;
        for (SubCatServiceModel service : category.getServices()) {
            if (service.isSelected()) {
                isServiceSelected = true;
                break;
            }
        }

        if(isServiceSelected){
            textView.setTypeface(UiUtils.getSelectedTypeface());
        } else {
            textView.setTypeface(UiUtils.getNormalTypeface());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SubCatServiceModel service = getServiceModel(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cat_child_item, parent, false);
        }

        TextView titleView = convertView.findViewById(R.id.titleView);
        // The service title is trimmed here, so it is expected to be non-null.
        titleView.setText(service.getTitle().trim());

        final CheckBox checkBox = convertView.findViewById(R.id.tickCheckBox);
        // The checkbox is set in both branches because a reused view may still show the previous
        // child's state.
        if(service.isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
