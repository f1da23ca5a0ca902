package com.lannovel.android.selravo.instaconnect.controller;

import com.lannovel.android.selravo.ServicesHelper;

/**
 * Contract for a FeedbackSession's feedback flow: showing screens and progress, loading providers,
 * cancelling and finishing the search.
 */
public interface FeedbackController {
    void loadProviders();

    FeedbackSession getSession();

    void showScreen(ServicesHelper.FeedbackScreen type);

    void hideProgress();

    void finishSearch();

    void cancel();

    void showProgress();
}
