/*
 * Keeps a single index into FilterSession.leftPaneItems in step with the fragment back stack.
 * Attach loads the fragment for the start index. Next validates the current item and then either
 * finishes or loads the fragment for the next index. Back-stack changes undo an index step when a
 * child entry is popped. stackWasOnChild carries the previous stack state between callbacks so
 * onBackStackChanged can tell a pop from a push.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.mvpcontract.SelectionEditActivityContract;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.fragment.GetQuotesFlowFragment;

/**
 * Edits one selection and then steps through its child selections. currentIndex starts at the
 * "index" argument and moves with Next clicks and back-stack changes.
 */
public class SelectionEditActivityPresenter extends BasePresenter<SelectionEditActivityContract.View> implements SelectionEditActivityContract.Presenter {

    private static final String TAG = LogUtils.makeTag(SelectionEditActivityPresenter.class.getSimpleName());
    private final Bundle arguments;
    private boolean stackWasOnChild;

    public enum NAV_BUTTON_POS {FIRST, MIDDLE, LAST}
    private int currentIndex = 0;

    public SelectionEditActivityPresenter(@NonNull Context context, @NonNull Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    @Override
    public final void attachView(@NonNull SelectionEditActivityContract.View view) {
        super.attachView(view);
        LogUtils.logDebug(TAG);
        setCurrentIndex(arguments.getInt("index"));
        getView().updateFragmentView(GetQuotesFlowFragment.CANONICAL_NAME,
                getCurrentIndex());
    }

    @Override
    public final void detachView() {
        LogUtils.logDebug(TAG);
        super.detachView();
    }

    @Override
    public final void onBackStackChanged(int stackCount) {
        LogUtils.logDebug(TAG);
        LogUtils.logDebug(TAG);

        // this code part helps in changing the currentIndex while back press is called,
        // for forward part it is not called after index+=1
        if (stackWasOnChild) {
            setCurrentIndex(getCurrentIndex() - 1);
            LogUtils.logDebug(TAG);
        }

        if (stackCount > 1) {
            stackWasOnChild = true;
        } else {
            stackWasOnChild = false;
        }

        // The root entry shows FIRST and any deeper stack shows MIDDLE; LAST is never chosen here.
        getView().showNavButton(stackCount == 1 ? NAV_BUTTON_POS.FIRST : NAV_BUTTON_POS.MIDDLE);
    }

    @Override
    public final void onNextClicked() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            // Next is refused with a snackbar until the item at the current index is selected, and
            // the index is left unchanged.
            if (!FilterSession.getInstance().leftPaneItems.get(getCurrentIndex())
                    .isSelected()) {
                getView().showSnackBar("Please select value");
                return;
            }

            setCurrentIndex(getCurrentIndex() +1);
            LogUtils.logDebug(TAG);


            // Children are checked for the original argument index, not the advanced one, and once
            // a child is on the stack Next finishes instead of loading another.
            if (stackWasOnChild || !FilterHelper.hasSelectedChildren(arguments.getInt("index"))) {
                getView().finish();
            } else {
                getView().updateFragmentView(
                        GetQuotesFlowFragment.CANONICAL_NAME, getCurrentIndex());
            }
        }
    }

    private int getCurrentIndex() {
        LogUtils.logDebug(TAG);
        return currentIndex;
    }

    private void setCurrentIndex(int currentIndex) {
        LogUtils.logDebug(TAG);
        this.currentIndex = currentIndex;
    }
}
