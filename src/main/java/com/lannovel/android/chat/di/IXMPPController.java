/*
 * Contract that AsmackXMPPController implements to start and tear down its connection task.
 */
package com.lannovel.android.chat.di;

public interface IXMPPController {
    void connect();

    void disconnect();
}
