/*
 * Builds a vertical question view with one checkbox row per value of a shared SearchAttributeModel
 * and keeps the model's selection flags in step with taps on those rows. The constructors inflate
 * the common question layout and derive the attribute's "any selected" flag from the values'
 * existing flags. bindText must run before any row can be tapped, since it creates the rows. Each
 * tap goes to onClick, which flips the tapped checkbox, copies every checkbox state back into the
 * model and then notifies the optional callback.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.GuiUtils;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

public class ServicesQuestionCheckBoxGroup extends LinearLayout implements View.OnClickListener,ServicesIQuestionWidget{

    TextView questionText;
    View rootView;
    LinearLayout valuesLayout;
    TextView titleText;
    /**
     * Model shared with the caller and changed in place: value isSelected flags and
     * isAnyOptionsSelected are written here and read back through getModel.
     */
    SearchAttributeModel attribute;
    /**
     * Stays null when the two-argument constructor is used, so taps then only update the model.
     */
    ServicesOptionSelectCallback callback;

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final CompoundButton _buttonView, final boolean _isChecked) {
                    boolean atleastOneChecked = false;
                    for (SearchValueModel itemValue : attribute.attributeValues) {
                        CheckBox chkBox = findViewById(itemValue.valueId);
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

    public ServicesQuestionCheckBoxGroup(Context context, SearchAttributeModel _AttributeModel, ServicesOptionSelectCallback _callback) {
        super(context);
        this.attribute = _AttributeModel;
        setOrientation(VERTICAL);
        initViews();
        // Runs before any rows exist, so it reads only the model's flags, not checkbox widgets.
        syncSelectedState();
        callback = _callback;
    }

    public ServicesQuestionCheckBoxGroup(Context context, SearchAttributeModel _AttributeModel) {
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
        titleText.setTypeface(GuiUtils.getRobotoMediumTypeface(getContext()));

        questionText = rootView.findViewById(R.id.question_txt);
    }

    @Override
    public final void bindText() {

        // For a root attribute the title text is set but the view is hidden, so only the question
        // text shows.
        if (attribute.isRootAttribute){
            titleText.setText(attribute.filterDisplayName);
            titleText.setVisibility(GONE);
        }

        questionText.setText(attribute.questionDisplayName);
        final LayoutInflater inflaterCheck = LayoutInflater.from(getContext());

        // Rows are removed first so that calling bindText again rebuilds the list instead of
        // appending duplicates.
        if (valuesLayout != null) {
            valuesLayout.removeAllViews();
        }
        for (final SearchValueModel itemValue : attribute.attributeValues) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, // width
                    LayoutParams.WRAP_CONTENT); //height
            params.setMargins(0, 20, 0, 0);

            RelativeLayout itemViewCheckBox = (RelativeLayout) inflaterCheck.inflate(R.layout.services_attr_checkbox, null);
            itemViewCheckBox.setLayoutParams(params);
            // The row's id is the value's valueId, which is how onClick finds each value's row and
            // matches the tapped view; valueIds must therefore be distinct within the group.
            itemViewCheckBox.setId(itemValue.valueId);
            final CheckBox chkBox = itemViewCheckBox.findViewById(R.id.chkbox);
            TextView chk_text = itemViewCheckBox.findViewById(R.id.check_txt);

            chkBox.setChecked(itemValue.isSelected);
            chk_text.setText(itemValue.valueName);
            // The whole row, not just the checkbox, routes taps to onClick.
            itemViewCheckBox.setOnClickListener(this);

            valuesLayout.addView(itemViewCheckBox);
        }

    }

    /**
     * Resets only the model; checkboxes already on screen keep their state until bindText rebuilds
     * the rows.
     */
    @Override
    public final void clearSelection() {
        attribute.isAnyOptionsSelected = false;
        for (SearchValueModel valueItem : attribute.attributeValues){
            valueItem.isSelected = false;
        }
    }

    public SearchAttributeModel getModel(){
        return this.attribute;
    }

    /**
     * Raises isAnyOptionsSelected when any value is already selected, for example flags [false,
     * true] give true. It never lowers the flag, so all-false, empty or null values leave it as it
     * was.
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

    @Override
    public void onClick(View v) {

        boolean atleastOneChecked = false;
        boolean isChecked;
        for (SearchValueModel optionValue : attribute.attributeValues) {
            // Assumes bindText has already added a row for every value; otherwise the lookup finds
            // no row.
            RelativeLayout valueView = findViewById(optionValue.valueId);
            CheckBox chkBox = valueView.findViewById(R.id.chkbox);

            if (optionValue.valueId == v.getId()) {

                CheckBox vChkBox = v.findViewById(R.id.chkbox);
                // The toggle is decided from the model flag, not the widget: a value whose model
                // flag is false becomes checked, otherwise it becomes unchecked.
                if (!optionValue.isSelected) {
                    isChecked = true;
                    vChkBox.setChecked(isChecked);
                    atleastOneChecked = true;
                } else {
                    isChecked = false;
                    vChkBox.setChecked(isChecked);
                }
            }

            // Every value, tapped or not, takes its model flag from its checkbox, so the model
            // mirrors the screen after each tap.
            optionValue.isSelected = chkBox.isChecked();
            if (optionValue.isSelected) {
                atleastOneChecked = true;
            }
        }

        // Written before the callback so the listener sees the updated summary flag.
        attribute.isAnyOptionsSelected = atleastOneChecked;

        if (callback!=null){
            callback.onOptionSelected();
        }
    }
}
