/*
 * Backs an expandable list whose groups are EvaluateAndChooseNowModel.SubCategories and whose
 * children are the ServiceTypeModel entries that each sub-category returns from getServiceTypes.
 * Data arrives only through the public subCategories field, which must be assigned before any
 * group is shown. getGroupCount returns 0 while that field is null, but the other lookups
 * dereference it without a check. Group rows show a trimmed heading and an expand or collapse
 * indicator, and child rows show a trimmed link name. Row views passed back in by the list are
 * reused instead of being inflated again.
 */
package com.lannovel.android.selravo.instaconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;

import java.util.ArrayList;

/**
 * Expandable adapter of sub-categories and their service types
 *
 */
public class ServicesEvaluateAdapter  extends BaseExpandableListAdapter
{

	private Context  context;
	/**
	 * Each element's getServiceTypes list supplies that group's children. No method here notifies
	 * the list, so after the caller reassigns or edits this field it must refresh the list itself.
	 */
	public ArrayList<EvaluateAndChooseNowModel.SubCategories> subCategories;

	/**
	 * subCategories starts null and stays null until a caller assigns the public field.
	 */
	public ServicesEvaluateAdapter(Context context) {
		this.context = context;
		subCategories = null;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return subCategories.get(groupPosition).getServiceTypes().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so ids repeat across groups; for example,
		// the first child of group 0 and the first child of group 1 both get id 0.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// The cast requires getServiceTypes to hold ServiceTypeModel items.
		final ServiceTypeModel serviceType = (ServiceTypeModel) getChild(
				groupPosition, childPosition);
		TextView text = null;
		// A view is inflated only when none is passed in; a reused row is simply filled again
		// below.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.evaluate_child_item, null);
		}

		text = convertView.findViewById(R.id.childItem);
		// linkName is trimmed without a null check, so it must be non-null for every service type.
		text.setText(serviceType.linkName.trim());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Unlike getGroupCount, this dereferences subCategories without a guard, so it must only
		// be reached once that field is set.
		return subCategories.get(groupPosition).getServiceTypes().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return subCategories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (subCategories==null){
			return 0;
		}
		return subCategories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		EvaluateAndChooseNowModel.SubCategories group = (EvaluateAndChooseNowModel.SubCategories) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.evaluate_group_item, null);
		}
		ImageView indicatorIcon = convertView.findViewById(R.id.indicator);

		// The indicator drawable is chosen from isExpanded on every bind, so a reused group row
		// never keeps the state of the group it showed before.
		if (isExpanded){
			indicatorIcon.setImageResource(R.drawable.collapse);
		}
		else  {
			indicatorIcon.setImageResource(R.drawable.expand);
		}

		TextView heading = convertView.findViewById(R.id.heading);

		// A null name leaves the heading text as it is rather than being trimmed.
		if(group.getSubCategoryName() != null){
			heading.setText(group.getSubCategoryName().trim());
		}
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
