/*
 * Drives the connection lifecycle by owning at most one ConnectTask at a time. Each task is built
 * from the chat context and status listener given at construction.
 */
package com.lannovel.android.chat.asmack;

import android.os.AsyncTask;

import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.di.IXMPPController;
import com.lannovel.android.chat.utils.LogUtils;

public class AsmackXMPPController implements IXMPPController {

    private ConnectTask task;

    private final String tag = AsmackXMPPController.class.getSimpleName();

    private IChatContext chatContext;

    private IConnectionListener connectionListener;

    public AsmackXMPPController(IChatContext chatContext, IConnectionListener connectionListener){
        this.chatContext = chatContext;
        this.connectionListener = connectionListener;
    }

    @Override
    public final void connect() {
        LogUtils.debug();
        // Any running task is stopped and cancelled before a new one is created, so repeated
        // connect calls replace the task rather than stack them.
        if(task != null){
            task.stop();
            task.cancel(true);
            task = null;
        }

        task = new ConnectTask(chatContext, connectionListener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void disconnect() {
        LogUtils.debug();
        // With no task this does nothing, so calling it twice, or before connect, has no effect.
        if(task != null){
            task.stop();
            task.cancel(true);
            task = null;
        }
    }
}
