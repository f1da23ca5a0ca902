/* Stand-in server endpoints (see Backend) for the live connect session. */
package com.lannovel.android.backend;

public final class SessionEndpoints {
    SessionEndpoints(Backend backend) {
    }
}
