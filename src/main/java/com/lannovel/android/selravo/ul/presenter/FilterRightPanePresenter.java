/*
 * Supplies the options shown in the right pane for a chosen left pane item, and forwards option
 * clicks to the pane controller. An item without options gets a fixed list chosen by its title,
 * and that list is stored on the item so later calls reuse it, along with any selection state.
 * When the session is for a PnM subcategory, FilterHelper restores the item's options before
 * display. More than seven options sorts the list and turns on search; the list, the title and the
 * item's multi-select flag then go to the view.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.mvpcontract.FilterRightPaneContract;
import com.lannovel.android.selravo.ul.ui.activity.FilterPaneController;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterRightPanePresenter extends BasePresenter<FilterRightPaneContract.View> implements FilterRightPaneContract.Presenter {

	private static final String logTag = LogUtils.makeTag(FilterRightPanePresenter.class.getSimpleName());

	private final FilterPaneController paneController;

	public FilterRightPanePresenter(@NonNull Context context, FilterPaneController paneController) {
		super(context);
		this.paneController = paneController;
	}

	@Override
	public void attachView(@NonNull FilterRightPaneContract.View view) {
		super.attachView(view);
		LogUtils.logDebug(logTag);
	}

	@Override
	public void detachView() {
		LogUtils.logDebug(logTag);
		super.detachView();
	}

	@Override
	public void onRightPaneLeftItemSelected(LeftPaneItem leftPaneItem) {
		String title = leftPaneItem.getTitle();
		LogUtils.logDebug(logTag);
		List<SelectionItem> items = (List<SelectionItem>) leftPaneItem.getRightPaneItems();

		// Lists are built only when none exists. An empty list stored earlier by the default case
		// counts as loaded and is not rebuilt.
		if(items == null) {
			switch (title) {
			case "Service Type" :
				List<SelectionItem> serviceTypeList = new ArrayList<>();
				SelectionModel modularKitchen = new SelectionModel();
				modularKitchen.title = "Modular Kitchen";
				SelectionModel interiorDesign = new SelectionModel();
				interiorDesign.title = "Interior Design";
				SelectionModel painting = new SelectionModel();
				painting.title = "Painting";
				SelectionModel flooring = new SelectionModel();
				flooring.title = "Flooring";

				serviceTypeList.add(modularKitchen);
				serviceTypeList.add(interiorDesign);
				serviceTypeList.add(painting);
				serviceTypeList.add(flooring);

				items = serviceTypeList;

				break;
			case "Locality" :
				List<SelectionItem> localityList = new ArrayList<>();
				SelectionModel aesLayout = new SelectionModel();
				aesLayout.title = "AECS Layout";
				SelectionModel abbigere = new SelectionModel();
				abbigere.title = "Abbigere";
				SelectionModel adugodi = new SelectionModel();
				adugodi.title = "Adugodi";
				SelectionModel agaram = new SelectionModel();
				agaram.title = "Agaram";
				SelectionModel akshayanagar = new SelectionModel();
				akshayanagar.title = "Akshayanagar";
				SelectionModel amruthaHalli = new SelectionModel();
				amruthaHalli.title = "Amrutha Halli";
				SelectionModel anandNagar = new SelectionModel();
				anandNagar.title = "Anand Nagar";
				SelectionModel andrahalli = new SelectionModel();
				andrahalli.title = "Andrahalli";
				SelectionModel anekal = new SelectionModel();
				anekal.title = "Anekal";
				SelectionModel anepalya = new SelectionModel();
				anepalya.title = "Anepalya";

				localityList.add(aesLayout);
				localityList.add(abbigere);
				localityList.add(adugodi);
				localityList.add(agaram);
				localityList.add(akshayanagar);
				localityList.add(amruthaHalli);
				localityList.add(anandNagar);
				localityList.add(andrahalli);
				localityList.add(anekal);
				localityList.add(anepalya);

				items = localityList;

				break;
			case "Time of Services" :
				List<SelectionItem> timeOfServiceList = new ArrayList<>();
				SelectionModel immediately = new SelectionModel();
				immediately.title = "Immediately";
				SelectionModel threeDays = new SelectionModel();
				threeDays.title = "In the next 3 days";
				SelectionModel sevenDays = new SelectionModel();
				sevenDays.title = "In the next 7 days";
				SelectionModel month = new SelectionModel();
				month.title = "Within a month";

				timeOfServiceList.add(immediately);
				timeOfServiceList.add(threeDays);
				timeOfServiceList.add(sevenDays);
				timeOfServiceList.add(month);

				items = timeOfServiceList;

				break;
			// Residential carries a nested LeftPaneItem in childAttributeList. The left pane
			// presenter reads that first entry and inserts it as a child row when Residential is
			// selected.
			case "Premise Type" :
				List<SelectionItem> premiseTypeList = new ArrayList<>();
				SelectionModel commercial = new SelectionModel();
				commercial.title = "Commercial";

				SelectionModel residential = new SelectionModel();
				residential.title = "Residential";

				List<LeftPaneItem> leftPaneItems =  new ArrayList<>();

				LeftPaneItemModel areaToBeDesigned = new LeftPaneItemModel();
				areaToBeDesigned.title = "Area to be Designed";

				List<SelectionItem> tempItems = new ArrayList<>();
				SelectionModel livingRoom = new SelectionModel();
				livingRoom.title = "Living Room";

				SelectionModel bedRoom = new SelectionModel();
				bedRoom.title = "Bedroom";

				SelectionModel kitchen = new SelectionModel();
				kitchen.title = "Kitchen";

				tempItems.add(livingRoom);
				tempItems.add(bedRoom);
				tempItems.add(kitchen);

				areaToBeDesigned.setRightPaneItems(tempItems);

				leftPaneItems.add(areaToBeDesigned);

				// This nested item already has its own options set, so a later call for it skips
				// the switch entirely.
				residential.childAttributeList = leftPaneItems;

				premiseTypeList.add(commercial);
				premiseTypeList.add(residential);

				items = premiseTypeList;
				break;

			default:
				// An unknown title gets an immutable empty list. It is never sorted, because its
				// size of 0 keeps search off.
				items = Collections.emptyList();
				break;
			}

			// Storing the list on the item makes the options and their selected flags persist for
			// the session's lifetime.
			leftPaneItem.setRightPaneItems(items);
		}

		// Runs on every call, including for lists built just above.
		if(FilterHelper.isPnMSubCategory(paneController.getFilterSession())) {
			FilterHelper.restoreRightPaneItems(leftPaneItem);
		}

		if(isViewAttached()) {
			// Locality's ten options give true, so they are sorted and search is shown; Service
			// Type's four give false and keep their built order.
			boolean shouldShowSearch = leftPaneItem.getRightPaneItems().size() > 7;

			if(shouldShowSearch) {
				// Sorting happens in place on the stored list, so the new order persists for later
				// calls.
				FilterHelper.sortSelectionItems(leftPaneItem.getRightPaneItems());
			}

			getView().showSelectionItems(leftPaneItem.getRightPaneItems(), title, leftPaneItem.isMultiSelect());
			getView().showSearch(shouldShowSearch);
		}
	}

	@Override
	public void onRightPaneSelectionSelected(SelectionItem selectionItem) {
		// There is no view or null check here, unlike the left pane presenter, so paneController
		// must be set at construction.
		LogUtils.logDebug(logTag);

		paneController.onSelectionItemSelected(selectionItem);
	}
}
