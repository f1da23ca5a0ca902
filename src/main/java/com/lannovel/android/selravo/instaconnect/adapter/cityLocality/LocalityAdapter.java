/*
 * Shows each LocalityItem's location as a spinner-style text row, one row per element of the
 * localities list passed to the constructor. Row views are reused, and each one keeps a holder in
 * its tag so the text view is looked up only once.
 */
package com.lannovel.android.selravo.instaconnect.adapter.cityLocality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;

import java.util.ArrayList;

public class LocalityAdapter extends BaseAdapter {

	public ArrayList<LocalityItem> items = new ArrayList<LocalityItem>();

	private LayoutInflater inflater;

	/**
	 * Must be non-null, because getCount calls size() on it without a check. getItem and getView
	 * index the same list.
	 */
	public ArrayList<LocalityItem> localities;

	public LocalityAdapter(Context context, ArrayList<LocalityItem> localityList) {
		inflater = LayoutInflater.from(context);
		localities = localityList;
	}

	@Override
	public int getCount() {
		return localities.size();
	}

	@Override
	public Object getItem(int position) {

		return localities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id of each row is its list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalityViewHolder holder;

		// A holder is built once for each newly inflated row and stored in its tag, so later binds
		// of that view skip findViewById.
		if (convertView == null)
		{
			holder = new LocalityViewHolder();
			convertView = this.inflater.inflate(R.layout.ics_spinner_item, parent, false);
			holder.textView = convertView.findViewById(R.id.spinner_itemtext);
			convertView.setTag(holder);
		}
		else
		{
			holder = (LocalityViewHolder) convertView.getTag();
		}
		holder.textView.setText(localities.get(position).location);
		return convertView;
	}




	final class LocalityViewHolder
	{
		TextView textView;
	}
}
