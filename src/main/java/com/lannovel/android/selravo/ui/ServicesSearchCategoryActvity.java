/*
 * Hosts ServicesSearchCategoryFragment under a search field and a clear button. The activity's
 * extras become the fragment's arguments. Typing goes to CategoryTextWatcher and the button to
 * ClearTextClickListener, both built with this activity. The result returned to the caller is set
 * by the fragment.
 */
package com.lannovel.android.selravo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;

/**
 * Picks a service from the subcategories of a category (extra key_category_id), filtered by the
 * typed text. The pick is returned as the result: "service" (SubCatServiceModel) and "categoryId".
 */
public class ServicesSearchCategoryActvity extends BaseActivity {

    View clearButton;
    EditText searchField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_search_category_activity);
        clearButton = findViewById(R.id.clear_btn);
        searchField = findViewById(R.id.search_et);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it
        // under TAG, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ServicesSearchCategoryFragment fragment = new ServicesSearchCategoryFragment();
            fragment.setArguments(getIntent().getExtras());
            // commitNow makes the fragment findable by tag at once, before the text watcher is
            // attached below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, ServicesSearchCategoryFragment.TAG)
                    .commitNow();
        }
        searchField.addTextChangedListener(new CategoryTextWatcher(this));
    }

    /**
     * Lookup by tag for the package helpers that hold this activity.
     */
    static Fragment findFragment(ServicesSearchCategoryActvity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
