/*
 * Adapts Smack's ConnectionListener callbacks into IConnectionListener STATUS values, so callers
 * see one status enum instead of the transport's separate event methods. Each callback maps to
 * exactly one status. When the wrapped listener is null, the callbacks do no more than log.
 */
package com.lannovel.android.chat.asmack.listeners;

import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.utils.LogUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XConnectionListener implements ConnectionListener{

    private final String tag = XConnectionListener.class.getSimpleName();

    private final IConnectionListener listener;

    public XConnectionListener(IConnectionListener listener){
        this.listener = listener;
    }

    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.debug();
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.CONNECTED);
    }

    @Override
    public void authenticated(XMPPConnection connection) {
        LogUtils.debug();
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.AUTHENTICATED);
    }

    @Override
    public void connectionClosed() {
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.DISCONNECTED);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils.debug();
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.BROKEN);
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtils.debug();
        // The delay in seconds is dropped; only the RECONNECTING state is reported, once per
        // callback.
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.RECONNECTING);
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.debug();
        // A successful reconnect reports CONNECTED, the same value as the first connect, not
        // AUTHENTICATED.
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.CONNECTED);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.debug();
        // A failed reconnect reports DISCONNECTED, the same as a normal close, and the exception
        // is not passed on.
        if(listener != null)
            listener.onStatusChanged(IConnectionListener.STATUS.DISCONNECTED);
    }
}
