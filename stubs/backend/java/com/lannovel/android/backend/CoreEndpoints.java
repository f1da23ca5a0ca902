/* Stand-in server endpoints (see Backend) for the app's start: constants, cities, home page layout components. */
package com.lannovel.android.backend;

public final class CoreEndpoints {
    CoreEndpoints(Backend backend) {
    }
}
