/*
 * Click handler that closes the activity hosting the given search fragment by calling finish on it
 * when the view is tapped.
 */
package com.lannovel.android.selravo.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ServicesSearchFragment fragment;

    BackClickListener(ServicesSearchFragment servicesSearchFragment) {
        this.fragment = servicesSearchFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
