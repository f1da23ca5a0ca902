/*
 * A review section whose list stays collapsed until the header is tapped. Each tap toggles the
 * list, the header separator and the arrow icon together. The recycler's visibility is the only
 * record of whether the section is open. Item clicks from the adapter are forwarded to the
 * listener given to setOnItemClickListener. Callers fill the public adapter field after inflation.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.adapter.AttributeReviewAdapter;

public class ReviewComponent extends LinearLayout {
  /**
   * Null until onFinishInflate runs, so callers must wait for inflation before filling it.
   */
  public AttributeReviewAdapter adapter;
  private OnClickListener itemClickListener;

  public ReviewComponent(Context context) {
    super(context);
  }

  public ReviewComponent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ReviewComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public ReviewComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    RelativeLayout headerContainer = findViewById(R.id.review_header);
    View headerSeparator = findViewById(R.id.header_separator);
    ImageView arrowImageView = findViewById(R.id.expand_collapse_arrow);

    RecyclerView recyclerView = findViewById(R.id.recyclerview);
    adapter = new AttributeReviewAdapter(getContext());
    // The adapter gets a fixed wrapper rather than the caller's listener. The wrapper reads
    // itemClickListener at click time, so the listener can be set or replaced after inflation, and
    // clicks are ignored while it is null.
    adapter.clickListener = new OnClickListener() {
      @Override public void onClick(View v) {
        if (itemClickListener != null) itemClickListener.onClick(v);
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
        false));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    // Turning off nested scrolling lets the list scroll with an enclosing scrolling parent instead
    // of on its own.
    recyclerView.setNestedScrollingEnabled(false);
    // The section starts collapsed, which matches the expand-more arrow chosen in the else branch.
    recyclerView.setVisibility(View.GONE);

    headerContainer.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
          recyclerView.setVisibility(View.GONE);
          headerSeparator.setVisibility(View.GONE);
          arrowImageView.setImageResource(R.drawable.ic_expand_more_gray);
        } else {
          // Expanding hides the soft keyboard first. This cast requires the view's context to be
          // an Activity.
          UiUtils.hideKeyboard((Activity) getContext());
          recyclerView.setVisibility(View.VISIBLE);
          headerSeparator.setVisibility(View.VISIBLE);
          arrowImageView.setImageResource(R.drawable.ic_expand_less_gray);
        }
      }
    });
  }

  public void setOnItemClickListener(OnClickListener onClickListener) {
    itemClickListener = onClickListener;
  }
}
