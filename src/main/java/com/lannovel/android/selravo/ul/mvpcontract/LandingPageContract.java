package com.lannovel.android.selravo.ul.mvpcontract;

import android.content.Intent;
import android.os.Bundle;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PopularService;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultItem;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;

import java.util.List;

/**
 * The landing page view switches between loading, content, empty, error and retry states. The
 * presenter takes the clicks on the page and the links it is opened with.
 */
public interface LandingPageContract {
    interface View extends MvpView {

        void loadAds(String catName, String subCatName, String serviceType, String cityName);

        void showTopServiceProviders(String title, List<? extends WidgetTitleSubItem> items);

        void showFilterResults(List<ResultItem> items);

        void updateProgressVisibility(boolean isLoading);

        void showMoreResults(List<ResultItem> items);

        void onUpdateCityView(String city);

        void showSnackBar(String msg);

        void hideLoadMore();

        void onPageDataLoaded();

        void hidePromoOverlay();

        void bindPageData();

        void showNeedHelpError();

        void showNeedHelpSuccess();
    }

    interface Presenter extends MVPPresenter<View> {

        void onItemClicked(int val);

        /**
         * Takes the extras of an intent flagged "isPopular", whose geoId and catId name the page.
         */
        void onPopularIntent(Bundle extras);

        void onPopularServiceClicked(PopularService popularService);

        void onWidgetItemClicked(WidgetTitleItemModel widgetItem);

        void onWidgetSubItemClicked(WidgetTitleSubItem widgetSubItem);

        void onCallMeClicked(String mobile);

        /**
         * The Intent travels with the clicked link text.
         */
        void onLinkClicked(String linkText, Intent intent);

        void onServiceSelectionClick();

        void onFilterClicked();

        void onPromoCloseClicked();

        void onCitySelectionClicked();

        void onQuotesCtaClicked();

        void onLoadMoreClicked();

        void onGetQuotesClicked();

        void reloadPageInfo();
    }
}
