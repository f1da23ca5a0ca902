/*
 * Lets the user pick one or several values of one search attribute and returns the picked value
 * IDs to the caller. onCreate reads the attribute model and the caller's current selections and
 * sets up the list adapter; checkPrerequisites then either loads the values or first sends the
 * user to a no-network screen. Taps go through toggleSelection, which changes isSelected on the
 * value models; single-select returns at once, while multi-select waits for the OK button. A text
 * box filters the adapter's displayed list by name without changing the selection state.
 */
package com.lannovel.android.selravo.instaconnect.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.adapter.search.SearchValuesAdapter;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ValuesSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = LogUtils.makeTag(ValuesSelectActivity.class);
    private ListView listView;

    /**
     * Stays null until loadValues assigns attributeModel.attributeValues; the search box restores
     * this list when cleared.
     */
    private ArrayList<SearchValueModel> values;
    private SearchAttributeModel attributeModel;
    private Button okButton;
    private SearchValuesAdapter adapter;
    private EditText searchEditText;
    /**
     * Selections already made, keyed by Integer; only passed to Utils.removeExcludedValues in
     * loadValues.
     */
    private HashMap<Integer,ArrayList<Integer>> selectedValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_value_select_activity);

        if (getIntent().getExtras() != null) {

            attributeModel = getIntent().getExtras().getParcelable("model");
            selectedValues = (HashMap<Integer, ArrayList<Integer>>) getIntent().getExtras().getSerializable("selected_values");
        }

        listView = findViewById(R.id.listData);
        okButton = findViewById(R.id.okayButton);
        listView.setOnItemClickListener(this);

        final boolean isMultiAllowed;
        // attributeModel is read here without a null check, so the launching intent must carry a
        // "model" extra.
        if (attributeModel.getSelectType() == ServicesHelper.AttributeSelectType.MULTI_SELECT) {
            isMultiAllowed = true;
            okButton.setVisibility(View.VISIBLE);
        } else {
            isMultiAllowed = false;

            okButton.setVisibility(View.GONE);
        }

        // values is still unassigned here; the adapter gets its rows when loadValues calls
        // updateValues.
        adapter = new SearchValuesAdapter(this, values, isMultiAllowed);
        listView.setAdapter(adapter);
        checkPrerequisites();

        searchEditText = findViewById(R.id.editSearch);

        searchEditText.setVisibility(View.VISIBLE);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list through updateValues; any other text filters
                // the adapter's lists directly.
                if (!TextUtils.isEmpty(s.toString())) {
                    // keep only the values whose name contains the typed text
                    String query = s.toString().trim().toLowerCase();
                    adapter.displayedValues.clear();
                    // Text made only of spaces trims to empty and shows every value.
                    if (query.length() == 0) {
                        adapter.displayedValues.addAll(adapter.allValues);
                    } else {
                        // Case-insensitive substring match, e.g. typing "DEL" keeps a value named
                        // "New Delhi".
                        for (SearchValueModel valueModel : adapter.allValues) {
                            if (valueModel.valueName.toLowerCase().contains(query)) {
                                adapter.displayedValues.add(valueModel);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateValues(values);
                }


            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
    }

    private void loadValues() {
        if (attributeModel != null && attributeModel.attributeValues != null) {

            // Runs before the list is taken, so whatever it changes in attributeModel, based on
            // the caller's selections, is what the user sees.
            Utils.removeExcludedValues(attributeModel, selectedValues);
            values = attributeModel.attributeValues;

            adapter.updateValues(values);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (attributeModel != null && attributeModel.attributeValues != null) {
            SearchValueModel model = (SearchValueModel) parent.getItemAtPosition(position);
            LogUtils.logDebug(TAG);

            // The model comes from the list through getItemAtPosition, so in a filtered list a tap
            // acts on the value shown at that row.
            toggleSelection(model, attributeModel.getSelectType() == ServicesHelper.AttributeSelectType.MULTI_SELECT);
            adapter.notifyDataSetChanged();
        }

        // Single-select closes as soon as a value is tapped; multi-select waits for the OK button.
        if (attributeModel.getSelectType() != ServicesHelper.AttributeSelectType.MULTI_SELECT)
            returnResult();

    }

    private void returnResult() {
        if (attributeModel != null) {
            // The launching intent is reused as the result, so its "model" extra goes back too,
            // and "selected_values" is overwritten with an Integer list of IDs where the caller
            // had sent a map.
            getIntent().putExtra("attribute_id", attributeModel.attributeId);
            getIntent().putIntegerArrayListExtra("selected_values", attributeModel.getSelectedValuesId());
            ValuesSelectActivity.this.setResult(RESULT_OK, getIntent());

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back sets no result, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
    }

    private void checkPrerequisites() {

        // Without a connection the no-network screen opens with request code 500, and loading
        // waits for its answer.
        if (!Utils.isNetworkAvailable(ValuesSelectActivity.this)) {
            startActivityForResult(ServicesHelper.noNetworkIntent(this), 500);
            return;
        }

        loadValues();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                // OK from the no-network screen re-runs the check, which can open it again; any
                // other result closes this screen.
                checkPrerequisites();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toggleSelection(SearchValueModel model, boolean isMultiAllowed) {
        if (isMultiAllowed) {
            if (model != null) {
                // Multi-select flips only the tapped value, and the flag is raised when a value
                // becomes selected.
                if (model.isSelected) {
                    model.isSelected = false;
                } else {
                    attributeModel.isAnyOptionsSelected = true;
                    model.isSelected = true;
                }
            }
        } else {
            // Single-select makes the tapped value the only selected one: with values A, B, C and
            // A selected, tapping C leaves A and B false, C true and isAnyOptionsSelected true,
            // while a model matching none clears all and sets the flag false.
            boolean isSelectionDone = false;

            if (attributeModel != null && attributeModel.attributeValues != null && attributeModel.attributeValues.size() > 0) {
                for (SearchValueModel valueModel : attributeModel.attributeValues) {
                    if (valueModel.equals(model)) {
                        isSelectionDone = true;
                        valueModel.isSelected = true;
                    } else
                        valueModel.isSelected = false;
                }

                attributeModel.isAnyOptionsSelected = isSelectionDone;
            }
        }
    }

}
