/*
 * Renders one search attribute as a title, a question and a flow of tappable value chips, or as a
 * single drop-down chip, and keeps the attribute model's selection flags in step with those chips.
 * Each constructor inflates the layout, then picks renderDropDown or renderOptions from the
 * model's control type, while bindText fills the two texts. A chip click toggles view selection,
 * copies each chip's selected state back onto its value model by valueId and notifies the optional
 * callback; a drop-down click hands the whole model to the session controller. clearSelection
 * resets the model, the chips and the attribute's entry in the session.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.widgets.FlowLayout;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.SearchAttributeSession;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

public class ServicesAttrChildValueItem extends LinearLayout implements View.OnClickListener, ServicesIQuestionWidget {

    SearchAttributeModel model;
    TextView titleView, questionView;
    View rootView;
    FlowLayout valuesLayout;
    /**
     * Set once from the model's select type; when false, a chip click clears every other chip so
     * at most one stays selected.
     */
    boolean isMultiSelect;
    /**
     * Chosen by the constructor from the control type; it switches onClick between toggling chips
     * and handing the model to the session controller.
     */
    boolean isDropDown = false;
    private IAttributeSessionController sessionController;
    ServicesOptionSelectCallback selectCallback;
    /**
     * Pixel size read in inflateViews and used as each chip's right and bottom margin; it stays 0
     * until then.
     */
    int valueMargin = 0;

    // Syncs the model's selection state with the checked state of the value checkboxes
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ends true if at least one value's box is checked and false when none are or the
            // value list is empty; each value needs a CheckBox in this view whose id is its
            // valueId.
            boolean isAnySelected = false;
            for (SearchValueModel valueModel : model.attributeValues) {
                valueModel.isSelected = ((CheckBox) findViewById(valueModel.valueId)).isChecked();
                if (valueModel.isSelected) {
                    isAnySelected = true;
                }
            }
            model.isAnyOptionsSelected = isAnySelected;
        }
    };

    /**
     * Builds the item without a select callback, so option clicks update the model but notify no
     * listener.
     */
    public ServicesAttrChildValueItem(Context context, SearchAttributeModel searchAttributeModel, IAttributeSessionController controller) {
        super(context);
        this.model = searchAttributeModel;
        sessionController = controller;
        isMultiSelect = model.getSelectType() == ServicesHelper.AttributeSelectType.MULTI_SELECT;
        setOrientation(VERTICAL);

        inflateViews();

        if (model.getControlType() == ServicesHelper.AttributeControlType.DROP_DOWN) {
            isDropDown = true;
            renderDropDown();
        } else {
            renderOptions();
        }
    }

    public ServicesAttrChildValueItem(Context context, SearchAttributeModel searchAttributeModel,
                                      IAttributeSessionController controller, ServicesOptionSelectCallback callback) {
        super(context);
        this.model = searchAttributeModel;
        sessionController = controller;
        isMultiSelect = model.getSelectType() == ServicesHelper.AttributeSelectType.MULTI_SELECT;
        selectCallback = callback;
        setOrientation(VERTICAL);

        inflateViews();
        // Runs before rendering so the flag reflects selections already stored in the model; it
        // only ever sets the flag to true, leaving an earlier value untouched when nothing is
        // selected.
        updateAnySelected();

        if (model.getControlType() == ServicesHelper.AttributeControlType.DROP_DOWN) {
            isDropDown = true;
            renderDropDown();
        } else {
            renderOptions();
        }

    }

    private void inflateViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes rootView this item itself, so the lookups below search the
        // newly inflated children.
        rootView = layoutInflater.inflate(R.layout.services_attr_child_item_view, this, true);
        valuesLayout = rootView.findViewById(R.id.values_layout);
        titleView = rootView.findViewById(R.id.title);
        questionView = rootView.findViewById(R.id.question_txt);

        valueMargin = getResources().getDimensionPixelSize(R.dimen.services_home_value_margin);
    }

    @Override
    public final void bindText() {
        titleView.setText(model.blpDisplayName);
        questionView.setText(model.questionDisplayName);
    }

    @Override
    public final void clearSelection() {
        // The model is reset before the chips, so a later render or click starts from nothing
        // selected in both.
        model.isAnyOptionsSelected = false;
        if (model.attributeValues != null) {
            for (SearchValueModel valueModel : model.attributeValues) {
                valueModel.isSelected = false;
            }
        }
        if (valuesLayout != null) {
            for (int i = 0; i < valuesLayout.getChildCount(); i++) {
                valuesLayout.getChildAt(i).setSelected(false);
            }
        }

        // The controller and its session may both be absent; then only the model and the views are
        // reset.
        if (sessionController != null && sessionController.getSession() != null) {
            SearchAttributeSession session = sessionController.getSession();
            // The boxed id is the key of the attribute's values in the session.
            session.attributeMap.remove(Integer.valueOf(model.attributeId));
        }
    }

    /**
     * Replaces any chips with a single chip whose view id is the attribute id. Its text is the
     * first selected value's display name, or the attribute's own display name when nothing is
     * selected; for example, with selected values [Monthly] the chip reads Monthly. With no value
     * list the layout is left empty.
     */
    public final void renderDropDown() {
        if (valuesLayout != null) {
            valuesLayout.removeAllViews();
        }

        if (model.attributeValues != null) {

            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                    new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.gravity = Gravity.CENTER;
            // Only right and bottom margins are set, so neighbouring chips in the flow are spaced
            // by valueMargin across and down.
            layoutParams.setMargins(0, 0, valueMargin, valueMargin);

            View value = LayoutInflater.from(getContext()).inflate(R.layout.services_attr_child_value, null);
            value.setLayoutParams(layoutParams);
            value.setId(model.attributeId);

            if (model.getSelectedValues() != null && model.getSelectedValues().size() > 0) {
                final SearchValueModel valueModel = model.getSelectedValues().get(0);
                ((TextView) value).setText(valueModel.blpDisplayName);
            } else {
                ((TextView) value).setText(model.blpDisplayName);
            }
            value.setOnClickListener(this);

            valuesLayout.addView(value);
        }

    }

    /**
     * Rebuilds one chip per value, each carrying its value's valueId as view id and its current
     * isSelected state; onClick later relies on those ids to find each value's chip.
     */
    private void renderOptions() {
        if (valuesLayout != null) {
            valuesLayout.removeAllViews();
        }
        if (model.attributeValues != null) {
            for (SearchValueModel valueModel : model.attributeValues) {

                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                        new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT));
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, valueMargin, valueMargin);

                View value = LayoutInflater.from(getContext()).inflate(R.layout.services_attr_child_value, null);
                value.setSelected(valueModel.isSelected);
                value.setLayoutParams(layoutParams);
                value.setId(valueModel.valueId);
                ((TextView) value).setText(valueModel.valueName);
                value.setOnClickListener(this);

                valuesLayout.addView(value);

            }
        }
    }

    public SearchAttributeModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {

        // Example in single select with chips A, B, C and A selected: tapping B selects B and
        // clears A and C. In multi select the same tap only flips B, and tapping an already
        // selected chip clears it.
        if (!isDropDown) {
            final int id = v.getId();
            boolean isAnySelected = false;
            for (int i = 0; i < valuesLayout.getChildCount(); i++) {
                if (id == valuesLayout.getChildAt(i).getId()) {
                    if (valuesLayout.getChildAt(i).isSelected()) {
                        valuesLayout.getChildAt(i).setSelected(false);
                    } else {
                        valuesLayout.getChildAt(i).setSelected(true);
                    }
                } else {
                    if (!isMultiSelect) {
                        valuesLayout.getChildAt(i).setSelected(false);
                    }
                }
            }

            // Reads the state back from the views by valueId, so the model mirrors exactly what
            // the chips show; each value needs its chip, which renderOptions creates.
            for (SearchValueModel valueModel : model.attributeValues) {
                valueModel.isSelected = ((TextView) findViewById(valueModel.valueId)).isSelected();
                if (valueModel.isSelected) {
                    isAnySelected = true;
                }
            }
            model.isAnyOptionsSelected = isAnySelected;
            // The callback fires after the model has been updated, so a listener already sees the
            // new flags.
            if (selectCallback != null) {
                selectCallback.onOptionSelected();
            }
        } else if (sessionController != null) {
            //handle click
            sessionController.setAttribute(model);
        }
    }

    private void updateAnySelected(){
        if(model.attributeValues != null && model.attributeValues.size() > 0){
            for (SearchValueModel valueModel : model.attributeValues) {
                if(valueModel.isSelected){
                    model.isAnyOptionsSelected = true;
                    return;
                }
            }
        }
    }

}
