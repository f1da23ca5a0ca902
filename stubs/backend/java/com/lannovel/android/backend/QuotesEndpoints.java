/* Stand-in server endpoints (see Backend) for get quotes: needs, lead forms. */
package com.lannovel.android.backend;

public final class QuotesEndpoints {
    QuotesEndpoints(Backend backend) {
    }
}
