/*
 * Presents one selection step of the quote flow, chosen by the "index" argument into the shared
 * FilterSession step list. attachData fills the view with the step's question and options.
 * onSelectionClicked edits that shared list: selecting an option with child attributes inserts its
 * first child right after this step, and deselecting removes it. Other service options ask the
 * view to reload page info, and View all reopens the flow with "viewMore" so that it stays on the
 * first step.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttrList;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.mvpcontract.GetQuotesFlowSelectionFragmentContract;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.activity.GetQuotesFlowActivity;
import com.lannovel.android.selravo.ul.ui.activity.LandingPageActivity;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

public class GetQuotesFlowFragmentPresenter extends BasePresenter<GetQuotesFlowSelectionFragmentContract.View> implements GetQuotesFlowSelectionFragmentContract.Presenter {
    private static final String TAG = LogUtils.makeTag(GetQuotesFlowFragmentPresenter.class.getSimpleName());
    /**
     * Position of this step in the shared list, taken from the "index" argument; Bundle.getInt
     * gives 0 when the key is absent.
     */
    private final int fragmentIndex;

    @Override
    public final void attachView(@NonNull GetQuotesFlowSelectionFragmentContract.View v) {
        super.attachView((GetQuotesFlowSelectionFragmentContract.View) v);
        LogUtils.logDebug(TAG);
        attachData(fragmentIndex);
    }

    public GetQuotesFlowFragmentPresenter(@NonNull Context context, @NonNull Bundle args) {
        super(context);
        fragmentIndex = args.getInt("index");
    }

    @Override
    public final void detachView() {
        LogUtils.logDebug(TAG);
        super.detachView();
    }

    /**
     * Returns silently when the list is missing or empty; otherwise fragmentIndex must be a valid
     * index. Steps after the first show their parent's name as title when it is non-empty. The
     * question gets " *" for every item that is not an AttrList and for AttrList items whose
     * mandatory flag is 1. A null title becomes "", and a mandatory "Budget" becomes "Budget *".
     */
    private void attachData(int fragmentIndex) {
        LogUtils.logDebug(TAG);
        if(FilterSession.getInstance().leftPaneItems == null) {
            LogUtils.logDebug(TAG);
            return;
        }
        if(FilterSession.getInstance().leftPaneItems.isEmpty()) {
            return;
        }
        LeftPaneItem item = FilterSession.getInstance().leftPaneItems.get(fragmentIndex);
        if (fragmentIndex > 0) {
            String parentName = FilterHelper.getParentName(item);
            if (!TextUtils.isEmpty(parentName)) {
                ((GetQuotesFlowSelectionFragmentContract.View) getView()).showSelectionTitle(parentName);
            }
        }
        if (FilterHelper.isPnMSubCategory(FilterSession.getInstance())) {
            FilterHelper.restoreRightPaneItems(item);
        }
        // Lists with more than 7 options are shown with the search box.
        boolean showSearch = item.getRightPaneItems().size() > 7;
        String question = item.getTitle() != null? item.getTitle() : "";
        if(item instanceof  AttrList) {
            if(((AttrList)item).getIsMandatory() == 1) {
                question += " *";
            }
        } else {
            question += " *";
        }
        ((GetQuotesFlowSelectionFragmentContract.View) getView()).showSelections(question, item.getRightPaneItems(), item.isMultiSelect());
        ((GetQuotesFlowSelectionFragmentContract.View) getView()).showSearch(showSearch);
    }

    /**
     * Only the first entry of the child attribute list is added or removed. When that child is
     * already a child step, the method returns early and skips the cleanup below. Example: steps
     * [A, B] with a selection in A whose child is C become [A, C, B].
     */
    @Override
    public final void onSelectionClicked(final SelectionItem item) {
        LogUtils.logDebug(TAG);

        boolean isItemEmpty = false;

        if (item instanceof OtherService) {
            LogUtils.logDebug(TAG);
            // This flag keeps the single-select UI clearing at the end from running for other
            // service options.
            isItemEmpty = true;
            ((GetQuotesFlowSelectionFragmentContract.View) getView()).reloadPageInfo();
        }

        if (item.getChildAttributeList() != null && !item.getChildAttributeList().isEmpty()) {
            LeftPaneItem next = (LeftPaneItem) item.getChildAttributeList().get(0);
            if (item.isSelected()) {
                if (next.isChild()) {
                    // The child attribute is already in the list
                    LogUtils.logDebug(TAG);
                    return;
                }
                int currentIndex = fragmentIndex;

                LogUtils.logDebug(TAG);
                if (currentIndex != -1) {
                    // The inserted child starts unclicked and flagged as child, so progress skips
                    // it and a repeat selection hits the early return.
                    next.setClicked(false);
                    next.setAsChild(true);
                    FilterSession.getInstance().leftPaneItems.add(currentIndex + 1, next);
                }
            } else {
                // Deselection clears the child's own selections before it is dropped from the
                // list.
                FilterHelper.clearSelections(next);
                FilterSession.getInstance().leftPaneItems.remove(next);
            }
        }
        FilterSession.getInstance().clearChildAttributesOf(item);

        FilterHelper.handlePnMCitySelection(item);

        LogUtils.logDebug(TAG);

        // Only steps after the first that are single-select clear their on-screen selections once
        // an option is selected.
        if (fragmentIndex > 0 && item.isSelected() && !isItemEmpty) {
            final boolean isMultiSelect = (FilterSession.getInstance().leftPaneItems.isEmpty()) ? false : FilterSession
                    .getInstance().leftPaneItems.get(fragmentIndex).isMultiSelect();
            if (!isMultiSelect)
                ((GetQuotesFlowSelectionFragmentContract.View) getView()).clearSelections(); // clearing UI level
        }


    }

    @Override
    public final void refreshData() {
        LogUtils.logDebug(TAG);
        // Reloads data for this fragment's index.
        attachData(fragmentIndex);
    }

    @Override
    public final void onViewAllClicked() {
        LogUtils.logDebug(TAG);
        Bundle args = new Bundle();
        // context must be a LandingPageActivity or the cast fails, and 507 is the request code for
        // the result.
        args.putBoolean("viewMore", true);
        ((LandingPageActivity)context).startActivityWithBundleForResult(args, GetQuotesFlowActivity.class, 507);
    }
}
