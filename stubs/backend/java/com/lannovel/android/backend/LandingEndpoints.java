/* Stand-in server endpoints (see Backend) for the service landing page, results listing and provider details. */
package com.lannovel.android.backend;

public final class LandingEndpoints {
    LandingEndpoints(Backend backend) {
    }
}
