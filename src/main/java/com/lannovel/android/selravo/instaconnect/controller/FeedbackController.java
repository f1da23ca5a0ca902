package com.lannovel.android.selravo.instaconnect.controller;

import com.lannovel.android.selravo.ServicesHelper;

/**
 * Contract for showing, hiding, dismissing and submitting feedback screens for a FeedbackSession.
 */
public interface FeedbackController {
    void reset();

    FeedbackSession getSession();

    void showScreen(ServicesHelper.FeedbackScreen type);

    void dismiss();

    void show2();

    void hide();

    void submit();
}
