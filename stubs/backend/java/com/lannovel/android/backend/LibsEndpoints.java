/* Stand-in server endpoints (see Backend) for the network, api and analytics modules' own servers (token, upload, images). */
package com.lannovel.android.backend;

public final class LibsEndpoints {
    LibsEndpoints(Backend backend) {
    }
}
