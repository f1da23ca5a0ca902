/*
 * Fragment base that acts as the MvpView for its presenter for as long as its view exists.
 * Loading, finishing with a result and finishing are passed to the host activity, so the fragment
 * has to sit in an activity that implements MvpView, or the cast in host fails. getPresenter must
 * return a non-null presenter by onViewCreated, because every use of it here skips a null check.
 */
package com.lannovel.android.selravo.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;

/**
 * A fragment that is the view of its presenter: once its views are set up the presenter is
 * attached, and it is detached with them. Results of activities it starts go to the presenter.
 * Loading, messages and data go through the host activity, which is an MvpView too.
 */
public abstract class BaseMvpFragment<P extends MVPPresenter, V extends MvpView> extends Fragment implements MvpView {

    public abstract MVPPresenter getPresenter();

    /**
     * Looks up and prepares the views of the fragment's layout.
     */
    public abstract void setupViews(View rootView);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs before attachView, so the views already exist by the time the presenter
        // holds this view.
        setupViews(view);
        getPresenter().attachView(this);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super.onDestroyView, so it lets go of this view before
        // the fragment's views are released.
        getPresenter().detachView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    private MvpView host() {
        return (MvpView) getActivity();
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public void showLoading(String message) {
        host().showLoading(message);
    }

    @Override
    public void finishWithResult(Bundle bundle) {
        host().finishWithResult(bundle);
    }

    @Override
    public void startActivity2(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startActivityWithBundle(Bundle bundle, Class activityClass) {
        startActivity(new Intent(getContext(), activityClass).putExtras(bundle));
    }

    @Override
    public void startActivityWithBundleForResult(Bundle bundle, Class activityClass, int requestCode) {
        startActivityForResult(new Intent(getContext(), activityClass).putExtras(bundle), requestCode);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }
}
