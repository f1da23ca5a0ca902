package com.lannovel.android.verification;

public interface ViewCallback {

    void onShow();

    void onError(String msg);

    void onHide();
}
