/*
 * Drives the left pane of the filter screen using the FilterSession held by the pane controller.
 * On attach it creates the session's left pane items if they are absent, and marks only the item
 * at the starting position as clicked. It then shows the list and passes that item to the
 * controller so the matching options load. A right-pane selection whose first child attribute is a
 * LeftPaneItem either inserts that item as a child row just below its parent or removes it. The
 * session's child attributes are then cleared for the selection and the list is redrawn.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.mvpcontract.FilterLeftPaneContract;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.activity.FilterPaneController;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;
import com.lannovel.android.selravo.ul.utils.ModelHelper;

public class FilterLeftPanePresenter extends BasePresenter<FilterLeftPaneContract.View> implements FilterLeftPaneContract.Presenter {

	private static final String logTag = LogUtils.makeTag(FilterLeftPanePresenter.class.getSimpleName());

	private final FilterPaneController paneController;
	/**
	 * Read only by getSelectedPosition to pick the starting item.
	 */
	private Bundle arguments;

	public FilterLeftPanePresenter(@NonNull Context context, @NonNull Bundle bundle, FilterPaneController paneController) {
		super(context);
		this.arguments = bundle;
		this.paneController = paneController;
	}

	@Override
	public void attachView(@NonNull FilterLeftPaneContract.View view) {
		super.attachView(view);
		LogUtils.logDebug(logTag);

		if(isViewAttached()) {

			// Items are created only once, so re-attaching keeps earlier items and their selection
			// state.
			if(paneController.getFilterSession().leftPaneItems == null) {
				paneController.getFilterSession().leftPaneItems = ModelHelper.createLeftPaneItems();
			}

			FilterSession filterSession = paneController.getFilterSession();

			//Clean clicked state from all left pane items. Since, it will set clicked for the received item as soon as onLeftPaneItemSelected invoked.
			if(filterSession.leftPaneItems != null) {
				for (LeftPaneItem item : filterSession.leftPaneItems) {
					item.setClicked(false);
				}
			}

			//Mark selected item clicked
			paneController.getFilterSession().leftPaneItems.get(getSelectedPosition()).setClicked(true);

			// The list is shown before the starting item is forwarded, so the pane is populated
			// even if the controller is slow to respond.
			getView().showLeftPaneItems(paneController.getFilterSession().leftPaneItems);

			//Handle selected items manually, onLeftPaneItemSelected won't invoked based on the items clicked(selected), it'll invoke based on clicked state.
			onLeftPaneItemSelected(paneController.getFilterSession().leftPaneItems.get(getSelectedPosition()));
		}
	}

	@Override
	public void detachView() {
		LogUtils.logDebug(logTag);
		super.detachView();
	}

	/**
	 * Only forwards to the controller; with a null controller the call does nothing.
	 */
	@Override
	public void onLeftPaneItemSelected(LeftPaneItem leftPaneItem) {
		LogUtils.logDebug(logTag);

		if(paneController != null) {
			paneController.onLeftPaneItemSelected(leftPaneItem);
		}
	}

	@Override
	public void onLeftPaneSelectionSelected(SelectionItem selectionItem) {
		LogUtils.logDebug(logTag);

		if(isViewAttached()) {
			/* Localised LeftPaneItem items are added as SelectionItem in right pane items list. So, check the below condition  to
			 avoid adding another localised list again for the same selection and update the exiting list. */
			if (selectionItem.getChildAttributeList() != null && !selectionItem.getChildAttributeList().isEmpty()) {
				// The cast requires the first child attribute to be a LeftPaneItem, as the Premise
				// Type options built by the right pane presenter provide.
				LeftPaneItem leftPaneItem = (LeftPaneItem) selectionItem.getChildAttributeList().get(0);

				if (selectionItem.isSelected()) {

					if (leftPaneItem.isChild()) {
						LogUtils.logDebug(logTag);
						return;
					}

					int index = FilterHelper.indexOfParentItem(paneController.getFilterSession().leftPaneItems, selectionItem);

					LogUtils.logDebug(logTag);

					// With the parent at index 2, the child row goes in at index 3. If no parent
					// is found (-1), nothing is inserted.
					if (index != -1) {
						leftPaneItem.setClicked(false);
						leftPaneItem.setAsChild(true);
						paneController.getFilterSession().leftPaneItems.add(index + 1, leftPaneItem);
					}
				} else {

					// The nested item's selections are cleared before it is removed, so
					// re-selecting the option later starts it empty.
					FilterHelper.clearSelections(leftPaneItem);

					paneController.getFilterSession().leftPaneItems.remove(leftPaneItem);
				}
			}

			// Runs for every selection that reaches this point, whether or not it carries child
			// attributes.
			paneController.getFilterSession().clearChildAttributesOf(selectionItem);

			FilterHelper.handlePnMCitySelection(selectionItem);

			getView().showLeftPaneItems(paneController.getFilterSession().leftPaneItems);
		}
	}

	private int getSelectedPosition() {
		// A missing key yields the default -1, which maps to position 0. Any other value, such as
		// 3, is returned unchanged and used directly as a list index in attachView.
		int argumentPos = arguments.getInt("smart_filter_item_pos", -1);
		if(argumentPos != -1) {
			return argumentPos;
		}

		return 0;
	}
}
