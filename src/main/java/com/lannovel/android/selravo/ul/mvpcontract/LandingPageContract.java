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
 * presenter takes lifecycle calls (onStart2, onResume, onStop, onDestroy) as well as user actions.
 */
public interface LandingPageContract {
    interface View extends MvpView {

        void showHeader(String title, String imageUrl, String notification, String pageLabel);

        void showWidgetSection(String sectionTitle, List<? extends WidgetTitleSubItem> items);

        void showResults(List<ResultItem> items);

        void setLoadingIndicator(boolean active);

        void showRecentResults(List<ResultItem> items);

        void showError(String errorMessage);

        void showLocation(String locationShortName);

        void showEmptyView();

        void hideRetry();

        void hideProgress();

        void showRetry();

        void showContent();

        void hideContent();
    }

    interface Presenter extends MVPPresenter<View> {

        void onItemClicked(int val);

        /**
         * On Android the saved Bundle is null on a first start, so implementations must accept
         * null.
         */
        void onRestoreState(Bundle savedInstanceState);

        void onPopularServiceClicked(PopularService popularService);

        void onWidgetItemClicked(WidgetTitleItemModel widgetItem);

        void onWidgetSubItemClicked(WidgetTitleSubItem widgetSubItem);

        void onSearchQuery(String searchQuery);

        /**
         * The Intent travels with the clicked link text.
         */
        void onLinkClicked(String linkText, Intent intent);

        void onStart2();

        void onResume();

        void onRetry();

        void onLoadData();

        void onRefresh();

        void onLocationChanged();

        void onStop();

        void onDestroy();
    }
}
