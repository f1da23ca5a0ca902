/*
 * Lays out widget items as two side-by-side columns of image tiles below a title, inside a
 * horizontal container that is created and appended after inflation. bindItems clears that
 * container, builds a left and a right column, places each item by its index, and adds both
 * columns. Every tile carries its item as the view tag and reports taps through onClick to the
 * listener from the last bindItems call. For an odd count the first item gets a tall tile from a
 * separate layout, and all other tiles come from createItemView.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.utils.Utils;

import java.util.List;

public class StaggeredGridComponent extends LinearLayout implements View.OnClickListener, WidgetItemComponent {

    private final String logTag = LogUtils.makeTag(StaggeredGridComponent.class.getSimpleName());
    private TextView titleView;
    private LinearLayout container;
    private View.OnClickListener itemClickListener;

    public StaggeredGridComponent(Context context) {
        super(context);
    }

    public StaggeredGridComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.promo_title);
        // Added after the inflated children, so it sits below the title. Its background color
        // fills the 1dp margins left between tiles and columns.
        container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.home_seperator));
        addView(container);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public final void bindItems(List<? extends WidgetItem> contents, View.OnClickListener clickListener) {
        LogUtils.logDebug(logTag);
        // Stored before the empty check, so even a hidden component keeps the newest listener.
        this.itemClickListener = clickListener;
        if (contents == null || contents.isEmpty()) {
            setVisibility(GONE);
            LogUtils.logDebug(logTag);
            return;
        }
        // Cleared on every non-empty bind, so rebinding does not append a second pair of columns.
        container.removeAllViews();
        setVisibility(VISIBLE);
        int padding = Utils.dpToPx(getContext(), 1f);
        // Small tiles are 81dp tall and large tiles 163dp, which equals two small tiles plus the
        // 1dp gap between them.
        int heightSmall = Utils.dpToPx(getContext(), 81f);
        int heightLarge = Utils.dpToPx(getContext(), 163f);
        LinearLayout verticalLinearLayout = new LinearLayout(getContext());
        // The left column has weight 1, like the right one, so the two share the width; it also
        // gets a 1dp bottom margin.
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        linearLayoutParam.setMargins(0, 0, 0, padding);
        verticalLinearLayout.setOrientation(VERTICAL);
        verticalLinearLayout.setLayoutParams(linearLayoutParam);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        // The right column's 1dp left margin makes the gap between the columns.
        linearLayoutParam.setMargins(padding, 0, 0, padding);
        linearLayout.setLayoutParams(linearLayoutParam);
        // Odd count: item 0 becomes the tall tile on the left, and items 1 and 2 go on the right.
        // After that, odd indexes go left and even ones go right. For 5 items the left column
        // holds 0 and 3, and the right holds 1, 2 and 4. For 4 items the left holds 1 and 3, and
        // the right holds 0 and 2.
        boolean isOdd = contents.size() % 2 == 1;
        for (int i = 0; i < contents.size(); i++) {
            if (i == 0 && isOdd) {
                View itemView = View.inflate(getContext(), R.layout.services_staggered_grid_item, null);
                itemView.setTag(contents.get(i));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, heightLarge);
                layoutParams.setMargins(0, padding, 0, 0);
                itemView.setLayoutParams(layoutParams);

                String url = contents.get(i).getUrl();
                LannovelImageView imageView = itemView.findViewById(R.id.image_view);
                imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
                // A null url is passed on as an empty string.
                imageView.load(url != null ? url : "", null);
                TextView title = itemView.findViewById(R.id.promo_title);
                title.setText(contents.get(i).getTitle());
                verticalLinearLayout.addView(itemView);
                itemView.setOnClickListener(this);
            } else if (((i == 1 || i == 2) && isOdd)) {
                linearLayout.addView(createItemView(padding, heightSmall, contents.get(i)));
            } else if (i % 2 == 1) {
                verticalLinearLayout.addView(createItemView(padding, heightSmall, contents.get(i)));
            } else {
                linearLayout.addView(createItemView(padding, heightSmall, contents.get(i)));
            }
        }
        container.addView(verticalLinearLayout);
        container.addView(linearLayout);
    }

    /**
     * Builds one small tile of height heightSmall with a 1dp top margin, tags it with item, and
     * routes its tap to this component.
     */
    private View createItemView(int padding, int heightSmall, WidgetItem item) {
        View itemView = View.inflate(getContext(), R.layout.booknow_grid_item, null);
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, heightSmall);
        layoutParams.setMargins(0, padding, 0, 0);
        itemView.setLayoutParams(layoutParams);

        String url = item.getUrl();
        LannovelImageView imageView = itemView.findViewById(R.id.book_icon);
        imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
        imageView.load(url != null ? url : "", null);
        TextView title = itemView.findViewById(R.id.book_title);
        title.setText(item.getTitle());
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // The tapped tile is forwarded as is, so the listener reads its item from getTag.
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }
}
