/*
 * A vertical list of matching results with a section title, a progress bar and a load-more button.
 * onFinishInflate builds the adapter and list once. It routes load-more clicks to the listener
 * stored by the overridden setOnClickListener. setResults then either replaces the adapter's data
 * or appends a new page to the results already shown.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.adapter.MatchingResultsAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultItem;

import java.util.List;

public class MatchingResultsComponent extends LinearLayout {

    private TextView sectionTitleView;
    private RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView loadMoreButton;

    private MatchingResultsAdapter adapter;
    private View.OnClickListener clickListener;


    public MatchingResultsComponent(Context context) {
        super(context);
    }

    public MatchingResultsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingResultsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchingResultsComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overridden to store the listener for the load-more button instead of attaching it to this
     * layout, so taps on the component itself do nothing. The listener is read at click time, so
     * it may be set before or after inflation.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sectionTitleView = findViewById(R.id.section_title);
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress);
        loadMoreButton = findViewById(R.id.load_more);
        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        adapter = new MatchingResultsAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Tells RecyclerView its size does not depend on the adapter's contents, and turns off
        // nested scrolling for this list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Default heading, which setTitle can replace later.
        setTitle("Best Match Interior Designer");
    }

    public void setTitle(String title) {
        sectionTitleView.setText(title);
    }

    // Replaces the shown results, or appends to them when replace is false and results already exist
    public final void setResults(List<ResultItem> list, boolean replace) {
        if ((replace) || (adapter.resultList == null)) {
            adapter.setData(list);
            return;
        }
        if (adapter.resultList != null) {
            // The adapter's own list is extended in place and passed back, so the new page is
            // added after the shown items. For example, 10 shown plus 10 new gives 20.
            List<ResultItem> shownResults = adapter.resultList;
            shownResults.addAll(list);
            adapter.setData(shownResults);
        }
    }
}
