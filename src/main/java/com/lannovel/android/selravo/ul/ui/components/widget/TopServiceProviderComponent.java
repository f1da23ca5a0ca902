/*
 * A titled horizontal list of service providers. setProviders either shows the title and a freshly
 * built TSPHorizontalAdapter wired to the caller's click listener, or hides the whole component
 * when there is nothing to show. The list's layout manager and item spacing are set once in
 * onFinishInflate. setProviders uses the views found there, so it must be called after inflation.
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
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.adapter.TSPHorizontalAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.util.List;

public class TopServiceProviderComponent extends LinearLayout {
  private RecyclerView recyclerView;
  private TextView sectionTitle;

  public TopServiceProviderComponent(Context context) {
    super(context);
  }

  public TopServiceProviderComponent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public TopServiceProviderComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public TopServiceProviderComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    sectionTitle = findViewById(R.id.section_title);

    recyclerView = findViewById(R.id.recyclerview);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

    // The same tile margin is passed as both arguments of the separator decoration.
    float margin = getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);
    HorizontalSeparatorDecoration horizontalSeparatorDecoration = new HorizontalSeparatorDecoration(margin, margin) ;
    recyclerView.addItemDecoration(horizontalSeparatorDecoration);
  }

  public final void setProviders(String title, List<? extends WidgetTitleSubItem> serviceProviders, OnClickListener clickListener) {
    // A null or empty list hides the component itself. The title and list are hidden with it,
    // whatever their own visibility was.
    if (serviceProviders != null && !serviceProviders.isEmpty()) {
      setVisibility(View.VISIBLE);
      sectionTitle.setText(title);
      sectionTitle.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.VISIBLE);
      // Every call builds a new adapter and replaces the previous one instead of updating it. The
      // click listener is attached before the adapter is set on the list.
      TSPHorizontalAdapter adapter = new TSPHorizontalAdapter(getContext(), serviceProviders);
      adapter.clickListener = clickListener;
      recyclerView.setAdapter(adapter);
    } else {
      setVisibility(View.GONE);
    }
  }
}
