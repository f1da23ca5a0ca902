/*
 * Network callback for the category search fragment's subcategory request. Progress is hidden
 * first in both paths; a success with a response and data passes the category list to
 * showCategories, while a null response, null data or a network error shows a please-try-again
 * toast instead.
 */
package com.lannovel.android.selravo.ui;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.model.components.APIGetCategoryResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class SubCategoriesCallback implements LannovelNetworkRequest.Callback {
    final ServicesSearchCategoryFragment fragment;

    SubCategoriesCallback(ServicesSearchCategoryFragment servicesSearchCategoryFragment) {
        this.fragment = servicesSearchCategoryFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        APIGetCategoryResponse aPIGetCategoryResponse = (APIGetCategoryResponse) obj;
        ServicesSearchCategoryFragment.hideProgress(this.fragment);
        // A null response or one without data is handled like a failure, so the user sees the same
        // toast as on a network error.
        if (aPIGetCategoryResponse == null || aPIGetCategoryResponse.getData() == null) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
            return;
        }
        ServicesSearchCategoryFragment.showCategories(this.fragment, aPIGetCategoryResponse.getData().getCategoryResponse());
    }

    @Override
    public final void onError(int reason, String errMsg) {
        String str = this.fragment.logTag;
        LogUtils.logDebug(str);
        ServicesSearchCategoryFragment.hideProgress(this.fragment);
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
    }
}
