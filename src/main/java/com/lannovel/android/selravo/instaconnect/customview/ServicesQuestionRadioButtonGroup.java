/*
 * Builds a vertical single-choice question view with one radio button row per value of a shared
 * SearchAttributeModel and keeps the model's flags in step with taps. Construction inflates the
 * common question layout and derives the attribute's "any selected" flag from the values' existing
 * flags. bindText creates the rows and must run before taps can occur. onClick enforces one
 * selection at a time by unchecking every row except the tapped one, then notifies the optional
 * callback.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

public class ServicesQuestionRadioButtonGroup extends LinearLayout implements View.OnClickListener,ServicesIQuestionWidget{

    TextView questionText;
    View rootView;
    LinearLayout valuesLayout;
    TextView titleText;
    SearchAttributeModel attribute;
    /**
     * Null when built with the two-argument constructor; taps then only update the model.
     */
    ServicesOptionSelectCallback callback;


    private final CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final CompoundButton _buttonView, final boolean _isChecked) {
                    boolean atleastOneChecked = false;
                    for (SearchValueModel itemValue : attribute.attributeValues) {
                        RadioButton chkBox = findViewById(itemValue.valueId);
                        itemValue.isSelected = chkBox.isChecked();
                        if (itemValue.isSelected) {
                            atleastOneChecked = true;
                        }
                    }
                    attribute.isAnyOptionsSelected = atleastOneChecked;
                    if (callback!=null){
                        callback.onOptionSelected();
                    }
                }
            };


    public ServicesQuestionRadioButtonGroup(Context context, SearchAttributeModel _AttributeModel, ServicesOptionSelectCallback _callback) {
        super(context);
        this.attribute = _AttributeModel;
        setOrientation(VERTICAL);
        initViews();
        // Works from model flags alone, because no radio rows exist until bindText.
        syncSelectedState();
        callback = _callback;
    }

    public ServicesQuestionRadioButtonGroup(Context context, SearchAttributeModel _AttributeModel) {
        super(context);
        this.attribute = _AttributeModel;
        setOrientation(VERTICAL);
        initViews();
        syncSelectedState();
    }

    private void initViews(){
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.services_root_question_layout, this, true);
        valuesLayout = rootView.findViewById(R.id.values_layout);
        titleText = rootView.findViewById(R.id.title);
        questionText = rootView.findViewById(R.id.question_txt);
    }

    @Override
    public final void bindText() {
        // Unlike the checkbox group, the title is set and hidden whatever isRootAttribute is.
        titleText.setText(attribute.filterDisplayName);
        titleText.setVisibility(GONE);
        questionText.setText(attribute.questionDisplayName);
        final LayoutInflater inflaterRadio = LayoutInflater.from(getContext());
        // Clearing first lets bindText be called again without duplicating rows.
        if (valuesLayout != null) {
            valuesLayout.removeAllViews();
        }
        for (SearchValueModel itemValue : attribute.attributeValues) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, // width
                    LayoutParams.WRAP_CONTENT); //height
            params.setMargins(0, 20, 0, 0);

            RelativeLayout itemViewRadio = (RelativeLayout) inflaterRadio.inflate(R.layout.services_attr_radiobutton, null);
            itemViewRadio.setLayoutParams(params);
            // Using valueId as the row id lets onClick locate each value's row and compare it with
            // the tapped view.
            itemViewRadio.setId(itemValue.valueId);
            final RadioButton chkBox = itemViewRadio.findViewById(R.id.radiobtn);
            TextView chk_text = itemViewRadio.findViewById(R.id.radio_txt);

            chkBox.setChecked(itemValue.isSelected);
            chk_text.setText(itemValue.valueName);
            // Taps on any part of the row reach onClick, which does the radio exclusivity by hand
            // rather than through a RadioGroup.
            itemViewRadio.setOnClickListener(this);
            valuesLayout.addView(itemViewRadio);
        }

    }

    /**
     * Clears model flags only; on-screen buttons change after the next bindText.
     */
    @Override
    public final void clearSelection() {
        attribute.isAnyOptionsSelected = false;
        for (SearchValueModel valueItem : attribute.attributeValues){
            valueItem.isSelected = false;
        }
    }

    /**
     * Sets isAnyOptionsSelected to true when some value is already selected and never sets it to
     * false.
     */
    private void syncSelectedState() {

        boolean selectedAtlest = false;
        if (attribute.attributeValues!=null && attribute.attributeValues.size()>0){

            for (SearchValueModel itemValue : attribute.attributeValues) {
                if (itemValue.isSelected){
                    selectedAtlest = true;
                    break;
                }
            }
        }
        if (selectedAtlest){
            attribute.isAnyOptionsSelected = true;
        }

    }

    public SearchAttributeModel getModel(){
        return this.attribute;
    }

    @Override
    public void onClick(View v) {

        boolean atleastOneChecked = false;
        boolean isChecked;
        for (SearchValueModel optionValue : attribute.attributeValues) {
            // Depends on bindText having created a row for this value.
            RelativeLayout valueView = findViewById(optionValue.valueId);
            RadioButton chkBox = valueView.findViewById(R.id.radiobtn);

            if (optionValue.valueId == v.getId()) {

                RadioButton vChkBox = v.findViewById(R.id.radiobtn);
                // Tapping an unselected value selects it, while tapping the selected one clears
                // it, leaving no selection.
                if (!optionValue.isSelected) {
                    isChecked = true;
                    vChkBox.setChecked(isChecked);
                    optionValue.isSelected = true;
                    atleastOneChecked = true;
                } else {
                    isChecked = false;
                    optionValue.isSelected = false;
                    vChkBox.setChecked(isChecked);
                }

            } else {
                // Every non-tapped value is deselected. For example, with A selected, tapping B
                // leaves only B selected, and tapping B again leaves none.
                optionValue.isSelected = false;
                chkBox.setChecked(false);
            }
        }

        // True only when the tapped value ended up selected, since all others were just cleared.
        attribute.isAnyOptionsSelected = atleastOneChecked;

        if (callback!=null){
            callback.onOptionSelected();
        }
    }
}
