/* Stand-in server endpoints (see Backend) for finding a provider: localities, the connect search. */
package com.lannovel.android.backend;

public final class SearchEndpoints {
    SearchEndpoints(Backend backend) {
    }
}
