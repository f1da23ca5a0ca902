/*
 * A titled list section with a view-all button. Tapping the button starts ViewAllCategoryActivity
 * and passes the categories list as the "all_categories" parcelable array extra. Views are looked
 * up in onFinishInflate, so setHeader and setFooter need the component to have been inflated from
 * its layout first.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.components.ViewMoreListComponentData;
import com.lannovel.android.selravo.ui.ViewAllCategoryActivity;

import java.util.ArrayList;

public class ViewMoreNonExpandableListComponent extends LinearLayout {

    public final String logTag = LogUtils.makeTag(ViewMoreNonExpandableListComponent.class.getSimpleName());
    public TextView viewAllButton;
    private TextView infoTitle;
    public RecyclerView recyclerView;
    /**
     * The list is read when the view-all button is tapped, not when it is assigned. The next
     * screen receives whatever list was set last before the tap.
     */
    public ArrayList<ViewMoreListComponentData.Content> categories;
    /**
     * Starts at 6 and is changed only through setMaxSize or by direct assignment, since the field
     * is public.
     */
    public int maxSize = 6;

    public ViewMoreNonExpandableListComponent(Context context) {
        super(context);
    }

    public ViewMoreNonExpandableListComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMoreNonExpandableListComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewAllButton = findViewById(R.id.view_all);
        infoTitle = findViewById(R.id.info_title);
        recyclerView = findViewById(R.id.recycler_view);
        // The listener is attached once per inflation, and the Intent is built from getContext()
        // at tap time.
        viewAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ViewAllCategoryActivity.class);
                intent.putParcelableArrayListExtra("all_categories", categories);
                getContext().startActivity(intent);
            }
        });
    }

    public void setHeader(String header) {
        infoTitle.setText(header);
    }

    public void setFooter(String footer) {
        // The footer text becomes the label of the view-all button.
        viewAllButton.setText(footer);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
