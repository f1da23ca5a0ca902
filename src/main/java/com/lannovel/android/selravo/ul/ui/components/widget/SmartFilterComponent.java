/*
 * A horizontal row of smart-filter items backed by SmartFilterHorizontalAdapter. setData swaps in
 * a new item list and redraws it. A tapped item's position is read from its view tag and forwarded
 * to the OnSmartFilterClickListener set with setItemClickListener.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.adapter.SmartFilterHorizontalAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.util.List;

public class SmartFilterComponent extends LinearLayout {
  private RecyclerView recyclerView;
  private SmartFilterHorizontalAdapter adapter;
  private OnSmartFilterClickListener itemClickListener;

  public SmartFilterComponent(Context context) {
    super(context);
  }

  public SmartFilterComponent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SmartFilterComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public SmartFilterComponent(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    recyclerView = findViewById(R.id.recyclerview);

    adapter = new SmartFilterHorizontalAdapter(getContext());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

    // The same margin dimension is passed as both arguments of the separator decoration.
    float margin = getResources().getDimension(R.dimen.rangebar_margin_10);
    HorizontalSeparatorDecoration horizontalSeparatorDecoration = new HorizontalSeparatorDecoration(margin, margin) ;
    recyclerView.addItemDecoration(horizontalSeparatorDecoration);

    recyclerView.setAdapter(adapter);

    // The adapter must tag each clickable view with its Integer position. A missing tag makes the
    // unboxing below throw.
    adapter.onItemClickListener = new OnClickListener() {
      @Override public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (itemClickListener != null) itemClickListener.onSmartFilterClick(position);
      }
    };
  }

  /**
   * Before inflation the adapter is null, and the data is dropped without notice. The caller's
   * list is assigned by reference and redrawn in full, so later changes to it show up on the next
   * rebind.
   */
  public void setData(List<? extends LeftPaneItem> items) {
    if (adapter != null) {
      adapter.items = items;
      adapter.notifyDataSetChanged();
    }
  }

  public void setItemClickListener(OnSmartFilterClickListener l) {
    this.itemClickListener = l;
  }

  /**
   * Receives the adapter position that was stored in the clicked view's tag.
   */
  public interface OnSmartFilterClickListener {
    void onSmartFilterClick(int position);
  }
}
