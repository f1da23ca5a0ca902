package com.lannovel.android.selravo.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.lannovel.android.selravo.base.LogUtils;

import java.lang.ref.WeakReference;

/**
 * A base presenter that holds a weak reference to the attached view.
 * @param <T> View.
 */
public abstract class BasePresenter<T extends MvpView> implements MVPPresenter<T> {

    /**
     * Resolves to "lannovel_BasePresenter", which is 19 characters and within the tag limit.
     */
    private final String tag = LogUtils.makeTag(BasePresenter.class.getSimpleName());

    /**
     * Weak, so a presenter that outlives its view does not keep the view from being collected.
     */
    private WeakReference<T> viewRef;

    /**
     * Unlike the view, the context is held strongly for the presenter's lifetime.
     */
    public Context context;

    /**
     * Constructor
     */
    public BasePresenter(@NonNull Context context1) {
        context = context1;
    }

    /**
     * This method will be called when View is attached
     * @param view View
     */
    @Override
    @CallSuper
    public void attachView(@NonNull T view) {
        LogUtils.logDebug(tag);
        // Subclasses overriding attachView must call super, or getView stays null.
        viewRef = new WeakReference<>(view);
    }

    /**
     * This method will be called when View is detached
     * It should free the reference of view.
     */
    @Override
    @CallSuper
    public void detachView() {
        LogUtils.logDebug(tag);
        viewRef = null;
    }

    /**
     * Send the result of an activity to the presenter.
     * @param requestCode request code
     * @param resultCode result code
     * @param data result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug(tag);
    }

    /**
     * Lifecycle start callback.
     */
    @Override
    public final void onStart() {
        LogUtils.logDebug(tag);
    }

    /**
     * @return true if View is attached to presenter
     */
    public final boolean isViewAttached() {
        // Stays true after attachView even if the view has since been collected, so getView may
        // still return null.
        return viewRef != null;
    }

    /**
     *
     * @return null if view is never attached or after view is detached
     * else return the view
     */
    public final T getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
