/*
 * Shows a list of Book Now models in a grid that expands to fit its content. The grid shows at
 * most six items until the footer is tapped, then shows the full list, and a second tap collapses
 * it again. initViews inflates the layout, sets up the adapter and makes this widget the click
 * listener for both the footer and the grid items. setModels then picks which items are visible
 * and calls updateFooter. The footer's Boolean tag holds the "more" flag that the next footer
 * click passes back into setModels. setModels uses the adapter and footer created by initViews, so
 * initViews has to run first.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.adapter.BookNowGridAdapter;
import com.lannovel.android.selravo.instaconnect.customview.ServicesBookNowWidget;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.widgets.REExpandableHeightGridView;

import java.util.ArrayList;

/**
 * <h1>ServicesBookNowGridWidget.java</h1>
 * <p>
 *     Grid of Book Now items with a show more / show less footer.
 * </p>
 *
 */
public class ServicesBookNowGridWidget extends ServicesBookNowWidget {

    private TextView footerText;
    private BookNowGridAdapter gridAdapter;
    private LinearLayout footerLayout;
    /**
     * Static, so every instance of this widget shares the same six-item cap.
     */
    private static int maxVisibleItems = 6;

    public ServicesBookNowGridWidget(Context context) {
        super(context);
    }

    public ServicesBookNowGridWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServicesBookNowGridWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.services_booknow_gridview_widget, this, true);

        REExpandableHeightGridView gridView = view.findViewById(R.id.grid_view);
        footerText = view.findViewById(R.id.footer_text);
        footerLayout = view.findViewById(R.id.book_now_footer_layout);
        // The tag starts as true, so the first footer tap expands the grid before updateFooter has
        // ever set the tag.
        footerLayout.setTag(true);
        footerLayout.setOnClickListener(this);

        gridAdapter = new BookNowGridAdapter(getContext(), bookNowModels);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_now_footer_layout) {
            // Re-applies the current list with the flag stored in the tag; updateFooter then
            // inverts the tag so each tap toggles between expanded and collapsed.
            setModels(bookNowModels,(boolean)footerLayout.getTag());
        }
    }

    @Override
    public final void setModels(ArrayList<BookNowModel> bookNowModels, boolean more) {
        this.bookNowModels = bookNowModels;
        // For a null or empty list the field is still replaced, but the adapter and footer keep
        // their previous state.
        if (this.bookNowModels != null && this.bookNowModels.size() > 0) {
            ArrayList<BookNowModel> models = new ArrayList<>();
            // With 10 models and more false, only models 0 to 5 are shown. With more true, or with
            // 6 or fewer models, the adapter gets the caller's list object itself rather than a
            // copy.
            if (this.bookNowModels.size() > maxVisibleItems && !more) {
                models.addAll(this.bookNowModels.subList(0, maxVisibleItems));
            } else {
                models = this.bookNowModels;
            }
            gridAdapter.setModels(models);

            updateFooter(more);
        }
    }

    private void updateFooter(boolean more) {
        // With 6 or fewer models the footer is hidden, because there is nothing to expand.
        // Otherwise, after expanding (more true), the tag becomes false and the footer reads "show
        // less".
        if (bookNowModels != null && bookNowModels.size() <= maxVisibleItems) {
            footerLayout.setVisibility(GONE);
            return;
        }
        footerLayout.setVisibility(VISIBLE);
        footerLayout.setTag(!more);
        footerText.setText(more ? R.string.booknow_show_less : R.string.booknow_show_more);
    }
}
