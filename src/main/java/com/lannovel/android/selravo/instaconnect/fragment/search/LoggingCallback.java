/*
 * Network callback that only notes, under the attributes screen's log tag, that a request ended,
 * whatever its response type.
 */
package com.lannovel.android.selravo.instaconnect.fragment.search;

import com.lannovel.android.selravo.base.LogUtils;
import com.selravo.android.network.LannovelNetworkRequest;

final class LoggingCallback
        implements LannovelNetworkRequest.Callback<Object> {
    final SearchAttributesFragment fragment;

    LoggingCallback(SearchAttributesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both outcomes only log the tag; the result changes no state and shows nothing to the user.
     */
    @Override
    public final void onError(int errorCode, String errorMessage) {
        // The error code and message are dropped.
        LogUtils.logDebug(SearchAttributesFragment.logTag);
    }

    @Override
    public final void onSuccess(Object response) {
        LogUtils.logDebug(SearchAttributesFragment.logTag);
    }
}
