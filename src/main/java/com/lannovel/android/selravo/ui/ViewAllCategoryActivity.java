/*
 * Shows a searchable list of the categories handed over in the intent's "all_categories" extra,
 * and opens the URL key of whichever entry is tapped. Typing in the search field trims the text,
 * toggles the clear button and hands the query to the adapter's filter. Tapping clear empties the
 * field, which runs the same watcher again. Clicks reach the activity through the adapter's
 * onItemClickListener field, and the scroll bar gets an AlphabetIndicator either at once or after
 * its next layout.
 */
package com.lannovel.android.selravo.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.adapters.ViewAllCategoryRecyclerAdapter;
import com.lannovel.android.selravo.component.contract.WidgetTitleItem;
import com.lannovel.android.selravo.component.handlers.UrlHandler;
import com.lannovel.android.selravo.model.components.ViewMoreListComponentData;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;
import com.turingtechnologies.materialscrollbar.MaterialScrollBar;
import com.turingtechnologies.materialscrollbar.MaterialScrollBar$2;

import java.util.ArrayList;

public class ViewAllCategoryActivity extends BaseActivity {
    EditText searchEditText;
    View clearButton;
    ViewAllCategoryRecyclerAdapter adapter;
    private ArrayList<? extends WidgetTitleItem> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.services_viewall_category_activity);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        clearButton = findViewById(R.id.clear_btn);
        searchEditText = findViewById(R.id.search_et);
        // The clear handler and the search watcher are both installed only inside this check, so a
        // layout without clear_btn gets neither clearing nor filtering.
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchEditText != null)
                        searchEditText.setText("");
                }
            });
            if (searchEditText != null) {
                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Trimming keeps surrounding spaces from reaching the filter: "  art "
                        // filters on "art", and a field holding only spaces hides the clear button
                        // and filters on the empty string.
                        String query = editable.toString().trim();

                        if (query.isEmpty()) {
                            clearButton.setVisibility(View.GONE);
                        } else {
                            clearButton.setVisibility(View.VISIBLE);
                        }

                        // adapter is assigned further down in onCreate, so this call depends on
                        // text changes arriving only after that assignment.
                        adapter.getFilter().filter(query);
                    }
                });
            }
        }

        // Getting Categories from Intent bundle
        categories = getIntent().getParcelableArrayListExtra("all_categories");

        // The list is passed exactly as read from the intent; when the extra is absent it is null.
        adapter = new ViewAllCategoryRecyclerAdapter(this, categories);



        adapter.onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // instanceof is false for a null tag, so a tapped view without a Content tag is
                // ignored.
                if (view.getTag() instanceof ViewMoreListComponentData.Content) {
                    ViewMoreListComponentData.Content content = (ViewMoreListComponentData.Content) view.getTag();
                    UrlHandler.openUrl(ViewAllCategoryActivity.this, content.getUrlKey());
                }
            }
        };

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        MaterialScrollBar materialScrollBar = (DragScrollBar) findViewById(R.id.dragScrollBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this ));
        recyclerView.setAdapter(adapter);

        AlphabetIndicator indicator = new AlphabetIndicator(this);
        // When the scroll bar is already attached, the indicator is set straight away and onCreate
        // ends here.
        if (ViewCompat.isAttachedToWindow(materialScrollBar)) {
            materialScrollBar.a(indicator, false);
            return;
        }
        // Not attached yet: attach the indicator once the scroll bar is laid out
        materialScrollBar.removeOnLayoutChangeListener(materialScrollBar.n);
        materialScrollBar.n = new MaterialScrollBar$2(materialScrollBar, indicator);
        materialScrollBar.addOnLayoutChangeListener(materialScrollBar.n);
    }
}
