/*
 * Picks which question widget to build for a SearchAttributeModel from its root status, control
 * type and select type, with a variant that wires an option-selected callback and one that builds
 * a siblings view. Each method returns null when the context or model is null. Root attributes
 * that are not drop-downs get a checkbox group for multi-select or a radio group for
 * single-select. Every other attribute gets a ServicesAttrChildValueItem that also receives the
 * session controller.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;

public class ServicesQuestionWidgetFactory {

    public static ServicesIQuestionWidget createWidget(Context context, SearchAttributeModel attrModel, IAttributeSessionController controller){

        ServicesIQuestionWidget itemWidget = null;

        // Callers must null-check the result, since null input returns null rather than throwing.
        if (attrModel == null || context == null){
            return itemWidget;
        }

        // Checked first, so a root attribute with a drop-down control falls through to the child
        // value item.
        if (attrModel.isRootAttribute && ( attrModel.getControlType() != ServicesHelper.AttributeControlType.DROP_DOWN )) {

            if ( attrModel.getSelectType() ==  ServicesHelper.AttributeSelectType.MULTI_SELECT) {
                itemWidget = new ServicesQuestionCheckBoxGroup(context, attrModel);
            } else if (attrModel.getSelectType() == ServicesHelper.AttributeSelectType.SINGLE_SELECT) {
                // A root non-drop-down attribute whose select type is neither multi nor single
                // leaves itemWidget null.
                itemWidget = new ServicesQuestionRadioButtonGroup(context, attrModel);
            }
        }
        else if (attrModel.getControlType() == ServicesHelper.AttributeControlType.DROP_DOWN) {
            itemWidget = new ServicesAttrChildValueItem(context, attrModel, controller);
        }
        else {
            itemWidget = new ServicesAttrChildValueItem(context, attrModel, controller);
        }

        return itemWidget;
    }

    /**
     * Same selection rules as createWidget, but the callback is passed to each widget so taps are
     * reported to it.
     */
    public static ServicesIQuestionWidget createWidgetWithCallback(Context context, SearchAttributeModel attrModel, IAttributeSessionController controller, ServicesOptionSelectCallback callback){

        ServicesIQuestionWidget itemWidget = null;

        if (attrModel == null || context == null){
            return itemWidget;
        }

        if (attrModel.isRootAttribute && ( attrModel.getControlType() != ServicesHelper.AttributeControlType.DROP_DOWN )) {

            if ( attrModel.getSelectType() ==  ServicesHelper.AttributeSelectType.MULTI_SELECT) {
                itemWidget = new ServicesQuestionCheckBoxGroup(context, attrModel, callback);
            } else if (attrModel.getSelectType() == ServicesHelper.AttributeSelectType.SINGLE_SELECT) {
                itemWidget = new ServicesQuestionRadioButtonGroup(context, attrModel, callback);
            }
        }
        else if (attrModel.getControlType() == ServicesHelper.AttributeControlType.DROP_DOWN) {
            itemWidget = new ServicesAttrChildValueItem(context, attrModel,controller, callback);
        }
        else {
            itemWidget = new ServicesAttrChildValueItem(context, attrModel, controller, callback);
        }

        return itemWidget;
    }


    /**
     * Applies none of the type checks; any non-null model produces a ServicesSiblingsView.
     */
    public static ServicesIQuestionWidget createSiblingsWidget(Context context, SearchAttributeModel attrModel){

        ServicesIQuestionWidget itemWidget = null;

        if (attrModel == null || context == null){
            return itemWidget;
        }

        itemWidget = new ServicesSiblingsView(context, attrModel);

        return itemWidget;
    }
}
