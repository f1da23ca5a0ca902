package com.lannovel.android.selravo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

import java.util.ArrayList;

/**
 * Shows search history strings, each split into a service type and an optional subcategory.
 */
public class SearchHistoryAdapter
  extends BaseAdapter
{
  Context context;
  ArrayList<String> items;
  LayoutInflater mInflater;
  
  public SearchHistoryAdapter(Context paramContext, ArrayList<String> paramArrayList)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.mInflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // Every row reports id 0, so ids do not tell rows apart.
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Inflates only when no recycled view is given; the holder in the tag avoids repeated
    // findViewById.
    if (paramView == null)
    {
      paramView = this.mInflater.inflate(R.layout.services_search_history_list_item, paramViewGroup, false);
      localViewHolder = new ViewHolder();
      localViewHolder.serviceTypeView = ((TextView)paramView.findViewById(R.id.servicetype_id));
      localViewHolder.subCategoryView = ((TextView)paramView.findViewById(R.id.subcattype_id));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    // Entries are stored as "serviceType=subCategory".
    String[] arrayOfString = this.items.get(paramInt).split("=");
    localViewHolder.serviceTypeView.setText(arrayOfString[0]);
    // "Plumbing=Repair" shows "Plumbing" and "Repair"; text without "=" is all service type. Parts
    // after the second are ignored.
    if (arrayOfString.length > 1)
    {
      localViewHolder.subCategoryView.setText(arrayOfString[1]);
    }
    else
    {
      // Cleared because a recycled view may still hold the previous row's subcategory.
      localViewHolder.subCategoryView.setText("");
    }
    return paramView;
  }
  
  static final class ViewHolder
  {
    TextView serviceTypeView;
    TextView subCategoryView;
  }
}
