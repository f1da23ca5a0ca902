/*
 * Read-only question widget that lists an attribute's selected values as chips;
 * ServicesQuestionsLayout uses it for answered attributes. bindText rebuilds the chips from the
 * model, and clearSelection resets the model's selection flags. The checked listener copies
 * checkbox states back into the model.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.widgets.FlowLayout;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

public class ServicesSiblingsView extends LinearLayout implements ServicesIQuestionWidget {
    TextView questionView;
    TextView titleView;
    FlowLayout valuesLayout;
    View root;
    /**
     * Right and bottom margin of each chip, taken from the same dimension ServicesQuestionsLayout
     * uses.
     */
    int spacing = 0;
    private SearchAttributeModel attribute;

    public ServicesSiblingsView(final Context context, SearchAttributeModel attrib) {
        super(context);
        this.attribute = attrib;
        setOrientation(VERTICAL);
        spacing = getResources().getDimensionPixelSize(R.dimen.services_home_value_margin);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as parent and attached, so the returned root is this view and
        // the lookups below search its inflated children.
        root = inflater.inflate(R.layout.services_attr_child_item_view, this, true);
        valuesLayout = root.findViewById(R.id.values_layout);
        titleView = root.findViewById(R.id.title);
        questionView = root.findViewById(R.id.question_txt);
    }

    @Override
    public final void bindText() {
        titleView.setText(attribute.blpDisplayName);
        questionView.setText(attribute.filterDisplayName);
        titleView.setVisibility(GONE);
        questionView.setVisibility(GONE);
        if (valuesLayout != null) {
            valuesLayout.removeAllViews();
        }

        for (SearchValueModel valueModel : attribute.attributeValues) {
            if (valueModel.isSelected) {
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                params.setMargins(0, 0, spacing, spacing);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View child = inflater.inflate(R.layout.services_attr_sibling_item_view, null);
                child.setSelected(valueModel.isSelected);
                child.setLayoutParams(params);
                child.setId(valueModel.valueId);
                ((TextView) child).setText(valueModel.valueName);
                valuesLayout.addView(child);
            }
        }
    }

    @Override
    public final void clearSelection() {
        attribute.isAnyOptionsSelected = false;
        for (SearchValueModel valueModel : attribute.attributeValues) {
            valueModel.isSelected = false;
        }
    }

    /**
     * Rebuilds the selection from the views. Each value's view is found by its valueId and its
     * checked state copied to isSelected. isAnyOptionsSelected is set when at least one is
     * checked.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            boolean isAnyOptionSelected = false;
            for (SearchValueModel valueModel : attribute.attributeValues) {
                CheckBox checkBox = findViewById(valueModel.valueId);
                valueModel.isSelected = checkBox.isChecked();
                if (valueModel.isSelected) {
                    isAnyOptionSelected = true;
                }
            }
            attribute.isAnyOptionsSelected = isAnyOptionSelected;
        }
    };
}
