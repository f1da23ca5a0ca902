/* Stand-in server endpoints (see Backend) for feedback on a finished search and the splash pre-verification. */
package com.lannovel.android.backend;

public final class FeedbackEndpoints {
    FeedbackEndpoints(Backend backend) {
    }
}
