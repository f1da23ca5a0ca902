/* Stand-in server endpoints (see Backend) for booking a service: the book-now flow. */
package com.lannovel.android.backend;

public final class BookNowEndpoints {
    BookNowEndpoints(Backend backend) {
    }
}
