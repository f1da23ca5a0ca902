/*
 * Builds a vertical list of service questions from an attribute tree. Answered attributes become
 * chip rows or collapsible groups showing the chosen values, and unanswered ones become question
 * widgets made by ServicesQuestionWidgetFactory. bindAttribute lays out one attribute, restoring
 * persisted value ids first. bindOtherServices lays out a list of further attributes and adds at
 * most one open question. Both fill the shared widgets list and selectedCount. When callback is
 * set, question widgets report back through onOptionSelected, which decides whether the last
 * question is answered and forwards that to the listener given to setLastQuestionCallbacks, so
 * that setter must run before binding.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.widgets.FlowLayout;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

import java.util.ArrayList;

/**
 * to show service details :
 * shows questions and values selected to the user
 */
public class ServicesQuestionsLayout extends LinearLayout implements View.OnClickListener, ServicesOptionSelectCallback {

    /**
     * Holds every question widget created for an unanswered attribute. hasSelectedOptions and
     * onOptionSelected walk this list, and bindOtherServices and addChildAttributes stop adding
     * questions once it is non-empty.
     */
    public ArrayList<ServicesIQuestionWidget> widgets = new ArrayList<>();
    /**
     * The attribute last laid out. bindOtherServices overwrites it with the unanswered attribute
     * it turns into a widget, and getModel and the empty-widgets branch of hasSelectedOptions read
     * it.
     */
    private SearchAttributeModel attribute;
    private IAttributeSessionController attributeController;
    /**
     * When non-null, new question widgets get this layout as their callback, so their changes
     * reach onOptionSelected. It is copied from lastQuestionCallback in bindAttribute, and in
     * bindOtherServices for the final attribute.
     */
    private ServicesOptionSelectCallback callback;
    /**
     * Outer listener told whether the last question is answered. onOptionSelected calls it
     * whenever callback is non-null.
     */
    private ServicesOptionSelectCallback lastQuestionCallback;
    private ArrayList<SearchAttributeModel> otherAttributes;
    /**
     * Right and bottom margin of each value chip, in pixels. Only the two-argument constructor
     * reads it from resources; the other constructors leave it at 0.
     */
    private int valueMargin = 0;
    /**
     * Size of the selected values of the last answered attribute that addAttributeGroup visited.
     * bindAttribute shows it in the count badge of its fallback group.
     */
    private int selectedCount = 0;

    public ServicesQuestionsLayout(Context context) {
        super(context);
    }

    public ServicesQuestionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueMargin = getResources().getDimensionPixelSize(R.dimen.services_home_value_margin);
    }

    public ServicesQuestionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAttributeController(IAttributeSessionController controller) {
        this.attributeController = controller;
    }

    /**
     * Lays out one attribute. An answered attribute becomes one collapsible group per selected
     * value that has child attributes. An unanswered one first gets persisted selections restored
     * and then a question widget. If neither path added a view, the attribute itself is wrapped in
     * a collapsed group with a selection count.
     */
    public final void bindAttribute(SearchAttributeModel attribute, ArrayList<String> persistedAttributes) {
        setOrientation(VERTICAL);
        this.attribute = attribute;
        boolean hasPersistentValues = false;
        boolean hasRestoredValues = false;
        // Widgets only get this layout as callback when callback is non-null, so
        // setLastQuestionCallbacks must be called before this method for onOptionSelected to be
        // reached.
        if (lastQuestionCallback != null) {
            callback = lastQuestionCallback;
        }
        if (attribute.getSelectedValues() != null && attribute.getSelectedValues().size() != 0) {

            ArrayList<SearchValueModel> values = attribute.getSelectedValues();
            if (values != null && values.size() > 0) {
                for (int j = 0; j < values.size(); j++) {

                    ArrayList<SearchAttributeModel> childsList = new ArrayList<>();
                    if (values.get(j).childAttributes != null) {
                        childsList.addAll(values.get(j).childAttributes);
                    }

                    // The group header is titled with the value name. A value with no child
                    // attributes gets no view, which can leave this layout empty and trigger the
                    // fallback group below.
                    View childViews = createItemView(values.get(j).valueName, true);
                    if (childsList.size() > 0) {
                        addAttributeGroup(childsList, childViews);
                        addView(childViews);
                    }
                }
            }

        } else {
            if (persistedAttributes != null && persistedAttributes.size() > 0) {

                if (attribute != null && attribute.attributeValues != null && persistedAttributes != null) {
                    for (SearchValueModel valueModel : attribute.attributeValues) {
                        // Persisted selections are value ids in string form, so each valueId is
                        // converted before the lookup; e.g. a list holding "12" marks the value
                        // with valueId 12 as selected.
                        if (persistedAttributes.contains(String.valueOf(valueModel.valueId))) {
                            valueModel.isSelected = true;
                            hasRestoredValues = true;
                            // A restored value that opens child questions means the attribute is
                            // not finished, so in that case no answered signal is sent.
                            if (valueModel.childAttributes != null && valueModel.childAttributes.size() > 0) {
                                hasPersistentValues = true;
                            }
                        }
                    }
                }

                // When values were restored and none opens further child questions, the attribute
                // counts as answered and the last-question callback is told so at once.
                if (hasRestoredValues && !hasPersistentValues && lastQuestionCallback != null) {
                    lastQuestionCallback.onLastQuestionStateChanged(true);
                }
            }

            ServicesIQuestionWidget widget = null;
            if (callback != null) {
                widget = ServicesQuestionWidgetFactory.createWidgetWithCallback(this.getContext(), attribute, attributeController, this);

            } else {
                widget = ServicesQuestionWidgetFactory.createWidget(this.getContext(), attribute, attributeController);
            }
            widget.bindText();
            // A root attribute is added bare unless it is a drop-down. A drop-down root, like
            // every non-root question, is wrapped in an item container with its title row hidden.
            if (attribute.isRootAttribute) {
                if (this.attribute.getControlType() == ServicesHelper.AttributeControlType.DROP_DOWN) {
                    View view = createItemView(null, false);
                    LinearLayout questionLayout = view.findViewById(R.id.question_layout);
                    questionLayout.addView((View) widget);
                    addView(view);
                } else {
                    this.addView((View) widget);
                }
            } else {
                View view = createItemView(null, false);
                LinearLayout questionLayout = view.findViewById(R.id.question_layout);
                questionLayout.addView((View) widget);
                addView(view);

            }

            widgets.add(widget);
        }

        // Reached when the answered branch found no selected value with child attributes, so
        // nothing was added; the attribute is then shown as its own collapsible group.
        if (getChildCount() == 0) {

            ArrayList<SearchAttributeModel> childsList = new ArrayList<>();
            childsList.add(attribute);

            View childViews = createItemView(attribute.blpDisplayName, true);
            LinearLayout questionLayout = childViews.findViewById(R.id.question_layout);
            FlowLayout visibleValuesLayout = childViews.findViewById(R.id.values_layout);
            // addAttributeGroup hides these too, and reopens them if the attribute turns out to
            // have no selected values.
            questionLayout.setVisibility(GONE);
            visibleValuesLayout.setVisibility(GONE);

            if (childsList.size() > 0) {
                addAttributeGroup(childsList, childViews);
                ViewGroup countLayout = childViews.findViewById(R.id.count_layout);
                TextView selectionCount = childViews.findViewById(R.id.selection_count);
                countLayout.setVisibility(View.VISIBLE);
                // The badge shows whatever addAttributeGroup last stored. That is the size of the
                // selected values of the last answered attribute, or the field's earlier value (0
                // at first) if none was answered.
                selectionCount.setText(String.valueOf(selectedCount));
                addView(childViews);
            }

        }
    }

    /**
     * Lays out the other services. Selected values of answered attributes are gathered as chips in
     * one titled section. The first unanswered attribute or child attribute found becomes the only
     * new question widget.
     */
    public final void bindOtherServices(ArrayList<SearchAttributeModel> otherAttributes) {
        setOrientation(VERTICAL);
        ArrayList<SearchAttributeModel> attributes;

        this.otherAttributes = otherAttributes;
        attributes = otherAttributes;

        //AttributeSection Question layout
        View attribSection = createItemView(getResources().getString(R.string.other_services_details), true);

        if (attributes != null && attributes.size() > 0) {

            View qLayout = createItemView(null, false);
            LinearLayout questionLayout = qLayout.findViewById(R.id.question_layout);

            // The loop starts at index 1, so the first attribute of the list is not laid out here.
            for (int i = 1; i < attributes.size(); i++) {
                SearchAttributeModel attribute = attributes.get(i);

                // Once any question widget exists, including one from an earlier bindAttribute on
                // this layout, no further questions are added.
                if (widgets.size() > 0) {
                    break;
                }

                // Only the final attribute takes the last-question listener; for earlier indices
                // callback keeps whatever value it already had.
                if (i == attributes.size() - 1) {
                    callback = lastQuestionCallback;
                }
                if (attribute.getSelectedValues() == null || attribute.getSelectedValues().size() == 0) {
                    //In case of no selected values
                    this.attribute = attribute;
                    ServicesIQuestionWidget widget = null;
                    if (callback != null) {
                        widget = ServicesQuestionWidgetFactory.createWidgetWithCallback(this.getContext(), attribute, attributeController, this);
                    } else {
                        widget = ServicesQuestionWidgetFactory.createWidget(this.getContext(), attribute, attributeController);
                    }
                    widget.bindText();
                    questionLayout.addView((View) widget);

                    widgets.add(widget);

                } else {
                    ArrayList<SearchValueModel> values = attribute.getSelectedValues();
                    addSelectedValues(attribute, attribSection);
                    if (values != null && values.size() > 0) {
                        for (int j = 0; j < values.size(); j++) {
                            ArrayList<SearchAttributeModel> childsList = new ArrayList<>();
                            if (values.get(j).childAttributes != null) {
                                childsList.addAll(values.get(j).childAttributes);
                            }

                            // Whether callback is set decides the leaf flag, so child questions
                            // get this layout as callback only then, and only along the last child
                            // chain.
                            if (childsList.size() > 0) {
                                if (callback != null) {
                                    addChildAttributes(childsList, qLayout, attribSection, true);

                                } else {
                                    addChildAttributes(childsList, qLayout, attribSection, false);
                                }

                            }
                        }
                    }
                }

            }
            // An empty chip section is kept off screen by checking that its values layout received
            // children.
            if (attribSection != null) {
                FlowLayout valuesLayout = attribSection.findViewById(R.id.values_layout);
                if (valuesLayout != null && valuesLayout.getChildCount() > 0) {
                    addView(attribSection);
                }
            }
            // The question container is always added, even when it holds no widget.
            addView(qLayout);

        }

    }

    /**
     * Inflates one item container with no parent. The title row shows only when titleVisibility is
     * true, the question text is always hidden, and the title text is set only for a non-empty
     * name.
     */
    private View createItemView(String attribName, boolean titleVisibility) {
        View childViews = LayoutInflater.from(this.getContext()).inflate(R.layout.services_attributes_item_container, null);
        ViewGroup titleContainer = childViews.findViewById(R.id.title_layout);
        titleContainer.setVisibility(titleVisibility ? VISIBLE : GONE);
        TextView titleText = childViews.findViewById(R.id.question_txt);
        titleText.setVisibility(GONE);
        if (titleVisibility && !TextUtils.isEmpty(attribName)) {
            TextView title = childViews.findViewById(R.id.title);
            title.setText(attribName);
        }
        return childViews;
    }

    /**
     * Adds chips for the attribute's selected values to the values layout of the given container;
     * a null attribute adds nothing.
     */
    private void addSelectedValues(SearchAttributeModel attribute, View childViews) {
        LinearLayout questionLayout = childViews.findViewById(R.id.question_layout);
        FlowLayout visibleValuesLayout = childViews.findViewById(R.id.values_layout);


        if (attribute != null) {
            addValueViews(attribute, visibleValuesLayout);
        }

    }

    /**
     * Adds one chip per selected value whose isSelected is still true. Each chip takes the value's
     * id and name, is marked selected, and gets valueMargin on its right and bottom so chips in
     * the flow layout are spaced apart.
     */
    private void addValueViews(SearchAttributeModel attribute, FlowLayout visibleValuesLayout) {
        ArrayList<SearchValueModel> values = attribute.getSelectedValues();

        if (values != null && values.size() > 0) {

            for (SearchValueModel valueModel : values) {
                if (valueModel.isSelected) {
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, 0, valueMargin, valueMargin);
                    LayoutInflater inflater = LayoutInflater.from(this.getContext());
                    View child = inflater.inflate(R.layout.services_attr_sibling_item_view, null);
                    child.setSelected(valueModel.isSelected);
                    child.setLayoutParams(params);
                    child.setId(valueModel.valueId);
                    ((TextView) child).setText(valueModel.valueName);
                    visibleValuesLayout.addView(child);
                }
            }
        }
    }

    /**
     * Walks child attributes depth-first. Answered ones add their chips to attribSection and
     * recurse into the children of their selected values. The first unanswered one becomes a
     * question widget in qLayout. isLeafAttribute marks the chain that ends the whole list.
     */
    private void addChildAttributes(ArrayList<SearchAttributeModel> childsList, View qLayout, View attribSection, boolean isLeafAttribute) {
        if (childsList != null) {
            boolean isLeafClldAttribute = false;
            for (int k = 0; k < childsList.size(); k++) {

                SearchAttributeModel childAttribute = childsList.get(k);

                // Only the last child of a leaf list becomes leaf; e.g. with children [A, B] and
                // isLeafAttribute true, A's subtree gets false and B's gets true.
                if ((k == childsList.size() - 1) && isLeafAttribute) {
                    isLeafClldAttribute = true;
                }

                LinearLayout childsQuestionLayout = null;
                // Stops as soon as any question widget exists, so at most one question is added
                // per walk, counting its recursive calls.
                if (widgets.size() > 0) {
                    break;
                }

                ArrayList<SearchValueModel> childAttaValues;
                childAttaValues = childAttribute.getSelectedValues();
                if (childAttaValues != null && childAttaValues.size() > 0) {
                    addSelectedValues(childAttribute, attribSection);
                    for (SearchValueModel valueModel : childAttaValues) {
                        if (valueModel.childAttributes != null) {

                            // The leaf flag is passed down so that a question deep under the last
                            // child still reports through onOptionSelected.
                            addChildAttributes(valueModel.childAttributes, qLayout, attribSection, isLeafClldAttribute);
                        }
                    }
                } else {
                    childsQuestionLayout = qLayout.findViewById(R.id.question_layout);
                    FlowLayout childsVisibleValuesLayout = qLayout.findViewById(R.id.values_layout);

                    ServicesIQuestionWidget widget = null;
                    // Only a leaf question gets this layout as callback; the others are created
                    // without one.
                    if (isLeafClldAttribute) {
                        widget = ServicesQuestionWidgetFactory.createWidgetWithCallback(this.getContext(), childAttribute, attributeController, this);
                    } else {
                        widget = ServicesQuestionWidgetFactory.createWidget(this.getContext(), childAttribute, attributeController);
                    }
                    widget.bindText();
                    childsQuestionLayout.addView((View) widget);

                    widgets.add(widget);

                }
            }
        }

    }

    /**
     * Turns an item container into a collapsible group. Both layouts are hidden, the title row is
     * tagged as collapsible and pointed back at the container, and its clicks go to onClick.
     * Answered child attributes become sibling widgets in the values layout, and their value
     * children are added recursively into the same container. An unanswered child becomes a
     * question widget and pins the group open.
     */
    private void addAttributeGroup(ArrayList<SearchAttributeModel> childsList, View childViews) {
        if (childsList != null) {
            LinearLayout questionLayout = childViews.findViewById(R.id.question_layout);
            FlowLayout visibleValuesLayout = childViews.findViewById(R.id.values_layout);
            questionLayout.setVisibility(GONE);
            visibleValuesLayout.setVisibility(GONE);
            ((ViewGroup) childViews.findViewById(R.id.title_layout)).setTag(R.id.question_layout, false);
            ((ViewGroup) childViews.findViewById(R.id.title_layout)).setTag(R.id.title_layout, childViews);
            ((ViewGroup) childViews.findViewById(R.id.title_layout)).setOnClickListener(this);
            ((ImageView) childViews.findViewById(R.id.icon)).setImageResource(R.drawable.services_expand_selector);
            ((ImageView) childViews.findViewById(R.id.icon)).setVisibility(VISIBLE);

            for (int k = 0; k < childsList.size(); k++) {
                SearchAttributeModel childAttribute = childsList.get(k);
                ArrayList<SearchValueModel> values;
                values = childAttribute.getSelectedValues();
                if (values != null && values.size() > 0) {
                    // Overwrites rather than adds, so only the last answered attribute's count
                    // survives; e.g. three values on A, then two on B, leaves 2.
                    selectedCount = values.size();
                    ServicesIQuestionWidget widget = null;
                    widget = ServicesQuestionWidgetFactory.createSiblingsWidget(this.getContext(), childAttribute);
                    widget.bindText();
                    // Answered attributes appear as sibling widgets. These are not added to
                    // widgets, so hasSelectedOptions and onOptionSelected never check them.
                    visibleValuesLayout.addView((View) widget);
                    for (SearchValueModel valueModel : values) {
                        if (valueModel.childAttributes != null) {
                            // The recursive call repeats the header setup on this same container,
                            // hiding both layouts and resetting the tag to false. A question added
                            // earlier in the loop is therefore collapsed again unless a later
                            // unanswered child reopens the group.
                            addAttributeGroup(valueModel.childAttributes, childViews);
                        }
                    }
                } else {
                    ServicesIQuestionWidget widget = null;
                    if (callback != null) {
                        widget = ServicesQuestionWidgetFactory.createWidgetWithCallback(this.getContext(), childAttribute, attributeController, this);
                    } else {
                        widget = ServicesQuestionWidgetFactory.createWidget(this.getContext(), childAttribute, attributeController);
                    }
                    widget.bindText();
                    questionLayout.addView((View) widget);

                    widgets.add(widget);
                    // An open question must stay visible, so the group is expanded, tagged true so
                    // onClick leaves it alone, and its expand icon is removed.
                    questionLayout.setVisibility(VISIBLE);
                    visibleValuesLayout.setVisibility(VISIBLE);
                    ((ViewGroup) childViews.findViewById(R.id.title_layout)).setTag(R.id.question_layout, true);
                    ((ImageView) childViews.findViewById(R.id.icon)).setVisibility(GONE);
                    ((ImageView) childViews.findViewById(R.id.icon)).setImageResource(0);
                }
            }

        }
    }

    /**
     * Returns true only when at least one widget of the three known kinds exists and every such
     * widget has a model with isAnyOptionsSelected. Any unanswered or model-less one returns false
     * at once, and other widget kinds are skipped; e.g. an answered checkbox group followed by an
     * unanswered radio group gives false. With no widgets it falls back to the bound attribute's
     * flag, or false when nothing is bound.
     */
    public final boolean hasSelectedOptions() {
        if (widgets != null && widgets.size() > 0) {
            boolean answerSelected = false;
            for (ServicesIQuestionWidget widget : widgets) {
                if (widget instanceof ServicesAttrChildValueItem) {
                    ServicesAttrChildValueItem item = (ServicesAttrChildValueItem) widget;
                    if (item.model != null) {
                        if (item.model.isAnyOptionsSelected) {
                            answerSelected = true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }


                } else if (widget instanceof ServicesQuestionCheckBoxGroup) {
                    ServicesQuestionCheckBoxGroup item = (ServicesQuestionCheckBoxGroup) widget;
                    if (item.attribute != null) {
                        if (item.attribute.isAnyOptionsSelected) {
                            answerSelected = true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }


                } else if (widget instanceof ServicesQuestionRadioButtonGroup) {
                    ServicesQuestionRadioButtonGroup item = (ServicesQuestionRadioButtonGroup) widget;
                    if (item.attribute != null) {
                        if (item.attribute.isAnyOptionsSelected) {
                            answerSelected = true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
            return answerSelected;
        } else if (attribute != null) {
            if (attribute.isAnyOptionsSelected) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Must be called before bindAttribute or bindOtherServices, since they copy it into callback
     * while laying out.
     */
    public void setLastQuestionCallbacks(ServicesOptionSelectCallback lastQuestionCallback) {
        this.lastQuestionCallback = lastQuestionCallback;
    }

    @Override
    public final void onLastQuestionStateChanged(boolean isCurrentQuestionAnswered) {
        //no use
    }

    /**
     * Decides whether all questions are answered, walking the widgets in order. A selected value
     * with child attributes means more questions follow, so the result is false; otherwise at
     * least one selected value makes it true. The first widget that fails ends the walk, and the
     * result goes to the last-question listener only when callback is set.
     */
    @Override
    public final void onOptionSelected() {
        if (widgets != null && widgets.size() > 0) {
            boolean answerSelected = false;
            for (ServicesIQuestionWidget widget : widgets) {
                SearchAttributeModel model = null;
                if (widget instanceof ServicesAttrChildValueItem) {
                    ServicesAttrChildValueItem item = (ServicesAttrChildValueItem) widget;
                    if (item != null && item.getModel() != null) {
                        model = item.getModel();
                    } else {
                        model = null;
                    }

                } else if (widget instanceof ServicesQuestionCheckBoxGroup) {
                    ServicesQuestionCheckBoxGroup item = (ServicesQuestionCheckBoxGroup) widget;
                    if (item != null && item.getModel() != null) {
                        model = item.getModel();
                    } else {
                        model = null;
                    }
                } else if (widget instanceof ServicesQuestionRadioButtonGroup) {
                    ServicesQuestionRadioButtonGroup item = (ServicesQuestionRadioButtonGroup) widget;
                    if (item != null && item.getModel() != null) {
                        model = item.getModel();
                    } else {
                        model = null;
                    }
                }
                if (model != null) {
                    // Each model is judged on its own; e.g. selected values [X, Y] where Y has
                    // child attributes give false and stop the walk.
                    answerSelected = false;
                    ArrayList<SearchValueModel> values = model.getSelectedValues();
                    for (SearchValueModel searchValueModel : values) {
                        if (searchValueModel != null && searchValueModel.isSelected) {
                            if (searchValueModel.childAttributes != null && searchValueModel.childAttributes.size() > 0) {
                                answerSelected = false;
                                break;
                            } else {
                                answerSelected = true;
                            }
                        }
                    }
                }

                // A widget of another kind leaves model null, so the previous widget's result
                // carries over; for the first widget that means false.
                if (answerSelected == false) {
                    break;
                }
            }
            if (callback != null) {
                lastQuestionCallback.onLastQuestionStateChanged(answerSelected);
            }
        } else if (callback != null) {
            lastQuestionCallback.onLastQuestionStateChanged(true);
        }
    }

    /**
     * Toggles a collapsible group when its title row is clicked. The row carries the container
     * under the title_layout tag and a Boolean under the question_layout tag. Toggling happens
     * only when that Boolean is false, which addAttributeGroup sets for groups without an open
     * question.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            View parent = (View) view.getTag(R.id.title_layout);
            Boolean isVisible = (Boolean) view.getTag(R.id.question_layout);
            LinearLayout questionLayout = parent.findViewById(R.id.question_layout);
            FlowLayout visibleValuesLayout = parent.findViewById(R.id.values_layout);
            int visibility = questionLayout.getVisibility();

            if (isVisible != null && !isVisible) {
                // isShown also checks ancestors, so a layout under a hidden parent counts as
                // collapsed and gets expanded; the icon's selected state follows the expanded
                // state.
                if (!questionLayout.isShown()) {
                    questionLayout.setVisibility(VISIBLE);
                    visibleValuesLayout.setVisibility(VISIBLE);
                    ((ImageView) parent.findViewById(R.id.icon)).setSelected(true);
                } else {
                    questionLayout.setVisibility(GONE);
                    visibleValuesLayout.setVisibility(GONE);
                    ((ImageView) parent.findViewById(R.id.icon)).setSelected(false);
                }
            }
        }

    }

    /**
     * Returns the last attribute laid out, which after bindOtherServices may be the attribute of
     * the question it added.
     */
    public SearchAttributeModel getModel() {
        return this.attribute;

    }
}
