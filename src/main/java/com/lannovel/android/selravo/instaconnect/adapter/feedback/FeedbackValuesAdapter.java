/*
 * Renders SelectedAttributes as rows that show the attribute name, its selected values joined with
 * commas, and the parent value it was chosen under. An attribute with detail attributes gets a
 * nested AttributesListVew, whose adapter is a new FeedbackValuesAdapter over those details, so
 * the tree is drawn recursively with one nested list per level. Before the child adapter is built,
 * a single selected value is copied into every detail's parentValue, and the child rows then show
 * it in their parent_value view.
 */
package com.lannovel.android.selravo.instaconnect.adapter.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;
import com.lannovel.android.selravo.instaconnect.models.SelectedAttributes;
import com.lannovel.android.selravo.instaconnect.models.SelectedValues;

import java.util.ArrayList;

public class FeedbackValuesAdapter extends ArrayAdapter<SelectedAttributes>
{
	private final String TAG = FeedbackValuesAdapter.class.getSimpleName();
	
	LayoutInflater inflater;
		  
	private ArrayList<SelectedAttributes> attributes;
	/**
	 * The row layout for this level; nested levels pass services_selected_list_child_item. Every
	 * layout used must contain the title, parent_value, value and childAttributesList ids, because
	 * getView looks up all of them.
	 */
	private int layoutId;
	
	public FeedbackValuesAdapter(Context context, int layoutId, ArrayList<SelectedAttributes> attribues)
	{
		// getCount and getItem come from ArrayAdapter, which receives the same list that getView
		// indexes through attributes.
		super(context, layoutId, attribues);
		
		inflater = LayoutInflater.from(context);
         
		this.layoutId = layoutId;
		
		this.attributes = attribues;	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ValuesViewHolder holder;
		
		if (convertView==null)
		{
		    holder = new ValuesViewHolder();
		    
		    convertView  = this.inflater.inflate(this.layoutId, parent, false);
		    
		    holder.titleView = convertView.findViewById(R.id.title);
		    holder.parentValueView = convertView.findViewById(R.id.parent_value);
		    holder.valueView = convertView.findViewById(R.id.value);
		    
		    holder.childList = convertView.findViewById(R.id.childAttributesList);
		    		    
		    convertView.setTag(holder);
		}
		
		else 
		{
			holder = (ValuesViewHolder) convertView.getTag();
		}
		
		SelectedAttributes attribute = this.attributes.get(position);
		
		// A row for a null attribute, or for one with no values, is returned without any text
		// being set.
		if (attribute==null||attribute.values==null||attribute.values.size()<=0){
			return convertView;
		}
		
		holder.titleView.setText(attribute.attributeName);
		
		ArrayList<SelectedValues> values = attribute.values;
		
		StringBuilder  builder  = new StringBuilder();
		
		if (values!=null&&values.size()>0)
		{
		    for (SelectedValues value : values)
		    {
		    	// The separator goes before every value except the first; for example, the values
		    	// A, B and C give "A, B, C".
		    	if (builder.length()>0){
		    		builder.append(", ");
		    	}
		    	
		    	builder.append(value.valueName);
		    }
		}
		
		String valueName = builder.toString();

		LogUtils.logDebug(this.TAG);
		
		// If the value names join to an empty string, the value view is left untouched.
		if (valueName!=null&&valueName.length()>0){
			holder.valueView.setText(valueName);
		}
		
		if (attribute.parentValue!=null)
		{
			holder.parentValueView.setText(attribute.parentValue.valueName);
			LogUtils.logDebug(this.TAG);
		}
		
		
		if (attribute.details!=null&&attribute.details.size()>0)
		{
			// Propagation happens only when exactly one value is selected; with two or more
			// values, the details keep whatever parentValue they already had.
			if (attribute.values!=null&&attribute.values.size()==1){
				propagateParentValue(attribute.values.get(0), attribute);
			}

			LogUtils.logDebug(this.TAG);
			
			if (attribute.parentValue != null)
			{
			    LogUtils.logDebug(this.TAG);
			}
			
			holder.childList.setVisibility(View.VISIBLE);
			holder.childList.setExpanded(true);
			// A new child adapter is built on every bind, so the nested list is rebuilt each time
			// this row is shown.
			FeedbackValuesAdapter adapter = new FeedbackValuesAdapter(getContext(), R.layout.services_selected_list_child_item,attribute.details);
			holder.childList.setAdapter(adapter);
		}
		
		else
		{
			holder.childList.setVisibility(View.GONE);

			LogUtils.logDebug(this.TAG);
		}

		
		return convertView;
	}

	// marks the given value as the parent value of every detail attribute
	private static void propagateParentValue(SelectedValues parentValue,SelectedAttributes attribute)
	{
		if (attribute.details==null||attribute.details.size()<=0){
			return;
		}
		
		for (int i=0;i<attribute.details.size();i++)
		{
			SelectedAttributes curAttribute = attribute.details.get(i);
			curAttribute.parentValue = parentValue;
		}
	}

	/**
	 * Holds the row's widgets, including the nested list that getView either shows with a child
	 * adapter or hides.
	 */
	final class ValuesViewHolder
	{
	    TextView titleView;
	    TextView valueView;
	    TextView parentValueView;
	    
	    AttributesListVew childList;
	}
}
