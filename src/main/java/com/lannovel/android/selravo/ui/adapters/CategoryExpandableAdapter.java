/*
 * Backs an ExpandableListView in which each SubCatModel is a group heading and its services are
 * the child rows. Group and child views are inflated only when no recycled view is passed in, then
 * filled again from the list by position. The group row also swaps its indicator icon to match its
 * expanded state. Group ids come from each category's catId and child ids from the child's
 * position.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.model.components.SubCatServiceModel;

import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * When this is null, getGroupCount returns zero, so the list has no groups and no children to
     * ask for.
     */
    private List<SubCatModel> categories;
    private Context context;


    public CategoryExpandableAdapter(Context context, List<SubCatModel> categories) {

        this.context = context;

        this.categories = categories;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the service by group index, then by index inside that group's services.
        return categories.get(groupPosition).getServices().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index within its group, so for example child 2 of any group gets id
        // 2.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final SubCatServiceModel child = (SubCatServiceModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.evaluate_child_item, null);
        }

        TextView tv = convertView.findViewById(R.id.childItem);

        // The service title is shown with leading and trailing spaces trimmed.
        tv.setText(child.getTitle().trim());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getServices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (categories == null)
            return 0;
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the category's own catId, so the id follows the category rather than its position
        // in the list.
        return categories.get(groupPosition).getCatId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final SubCatModel subCat
                = (SubCatModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.evaluate_group_item, null);
        }

        ImageView indi = convertView.findViewById(R.id.indicator);

        // A recycled view keeps its old icon, so both branches set it to match the current state.
        if (isExpanded)
            indi.setImageResource(R.drawable.collapse);
        else
            indi.setImageResource(R.drawable.ic_expand_more_gray);

        TextView heading = convertView.findViewById(R.id.heading);
        // With a null title, the heading keeps the text it already had.
        if (subCat.getTitle() != null)
            heading.setText(subCat.getTitle().trim());
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
