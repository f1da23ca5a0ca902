/*
 * Lifecycle contract for presenters: attach and detach a view, react to start, and receive
 * forwarded activity results.
 */
package com.lannovel.android.selravo.base.mvp;

import android.content.Intent;

/**
 * Interface for lifecycle of the presenter
 */
public interface MVPPresenter<V extends MvpView> {

    void onStart();

    void attachView(V view);

    void detachView();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
