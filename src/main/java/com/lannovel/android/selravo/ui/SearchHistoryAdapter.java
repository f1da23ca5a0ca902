/*
 * Binds a list of stored search strings to list rows, splitting each string into a service-type
 * label and a subcategory label. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lannovel.android.selravo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

import java.util.ArrayList;

public class SearchHistoryAdapter
  extends BaseAdapter
{
  Context context;
  ArrayList<String> items;
  LayoutInflater mInflater;
  
  public SearchHistoryAdapter(Context context, ArrayList<String> items)
  {
    this.context = context;
    this.items = items;
    this.mInflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0, so item ids cannot tell rows apart.
    return 0L;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // Only new rows are inflated and have their views looked up; recycled rows reuse the holder
    // from the tag.
    if (convertView == null)
    {
      convertView = this.mInflater.inflate(R.layout.services_search_history_list_item, parent, false);
      holder = new ViewHolder();
      holder.serviceTypeView = convertView.findViewById(R.id.servicetype_id);
      holder.subCategoryView = convertView.findViewById(R.id.subcattype_id);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // Entries are stored as "serviceType=subCategory".
    String[] parts = this.items.get(position).split("=");
    holder.serviceTypeView.setText(parts[0]);
    if (parts.length > 1)
    {
      holder.subCategoryView.setText(parts[1]);
    }
    else
    {
      // Clearing matters because a recycled row may still show an earlier subcategory.
      holder.subCategoryView.setText("");
    }
    return convertView;
  }
  
  static final class ViewHolder
  {
    TextView serviceTypeView;
    TextView subCategoryView;
  }
}
