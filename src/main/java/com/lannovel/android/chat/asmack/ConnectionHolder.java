/*
 * Package-private holder for a single Smack XMPPTCPConnection reference.
 */
package com.lannovel.android.chat.asmack;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

class ConnectionHolder {
    final String tag = ConnectionHolder.class.getSimpleName();

    XMPPTCPConnection connection;
}
