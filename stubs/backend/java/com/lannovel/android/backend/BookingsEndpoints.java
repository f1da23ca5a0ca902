/* Stand-in server endpoints (see Backend) for my bookings: list, details, cancel, reschedule, feedback. */
package com.lannovel.android.backend;

public final class BookingsEndpoints {
    BookingsEndpoints(Backend backend) {
    }
}
