/*
 * Holds the booking-flow constants as nested enums. BOOKNOW_DETAIL_STATUS gives each status a
 * numeric code plus color and title resource ids for display. The other enums pair each constant
 * with a string in their value or label field, for use where a text form of the constant is
 * needed.
 */
package com.lannovel.android.selravo.booknow;

import com.lannovel.android.selravo.R;

public class APIConstants {

    /**
     * Each status has a numeric code (0 to 3, in declaration order) and the color and title
     * resources used to show it.
     */
    public static enum BOOKNOW_DETAIL_STATUS {
        SCHEDULED(0, R.color.booknow_schedule_color, R.string.booknow_status_schedule),
        INPROGRESS(1, R.color.booknow_inprogress_color, R.string.booknow_status_inprogress),
        COMPLETED(2, R.color.booknow_completed_color, R.string.booknow_status_completed),
        CANCELLED(3, R.color.booknow_cancelled_color, R.string.booknow_status_cancelled);

        /**
         * Package-private numeric code for the status; unlike colorRes and titleRes it is not
         * public.
         */
        int code;
        public int titleRes;
        public int colorRes;

        /**
         * The argument order is code, color, then title, which matches the constant list above;
         * swapping the last two would mix up color and string ids.
         */
        BOOKNOW_DETAIL_STATUS(int code, int colorRes, int titleRes) {
            this.code = code;
            this.colorRes = colorRes;
            this.titleRes = titleRes;
        }
    }

    /**
     * Fetch types; each constant keeps its string in value, which can differ from name().
     */
    public static enum BOOKING_FETCH_TYPE {
        OPS_SEARCH("OPS_SEARCH"),
        OPS_DETAILS("OPS_DETAILS"),
        USER_DASHBOARD("USER_DASHBOARD"),
        USER_DASHBOARD_DETAILS("USER_DASHBOARD_DETAILS"),
        EXPORT("'EXPORT'");

        public String value;

        BOOKING_FETCH_TYPE(String value) {
            this.value = value;
        }
    }
    /**
     * Booking steps, each holding its string in value.
     */
    public static enum BOOKING_STEP {
        NONE("NONE"),
        INITIAL_BOOKING("INITIAL_BOOKING"),
        ADDING_TASKS("ADDING_TASKS"),
        ADDRESS_CONFIRMATION("ADDRESS_CONFIRMATION"),
        BOOKING_ACCEPTED("BOOKING_ACCEPTED");

        public String value;

        BOOKING_STEP(String value) {
            this.value = value;
        }
    }

    /**
     * The value strings are mixed case, and some are not name() in another case (NOT_CONFIRMED
     * maps to "NotConfirmed"), so read value rather than using name().
     */
    public static enum BOOKING_STATUS {
        INCOMPLETE("Incomplete"),
        BOOKED("Booked"),
        STARTED("Started"),
        CONFIRMED("Confirmed"),
        COMPLETED("Completed"),
        CANCELLED("Cancelled"),
        NOT_CONFIRMED("NotConfirmed"),
        SPLITTED("Splitted");

        public String value;

        BOOKING_STATUS(String value) {
            this.value = value;
        }
    }

    /**
     * Sort fields; the label is private and has no getter in this class.
     */
    public static enum BOOKING_SORT_FIELD {
        BOOKING_DATE("BOOKING_DATE"),
        SERVICE_DATE("SERVICE_DATE");

        private String label;

        BOOKING_SORT_FIELD(String label) {
            this.label = label;
        }
    }

    /**
     * Sort orders with lowercase labels, such as "asc" for ASC.
     */
    public static enum BOOKING_SORT_ORDER {
        ASC("asc"),
        DESC("desc");

        private String label;

        BOOKING_SORT_ORDER(String label) {
            this.label = label;
        }
    }


    public interface Booking {

    }

    public interface TimeSlots {

    }

    public interface ChildCategoriesAndTask {
    }

    public interface Address {

    }

    public interface ADDING_TASK {
    }

    public interface OTP_GEN {
    }

    public interface OTP_VERIFICATION {

    }

    public interface UpdateBookingStep {

    }
    public interface ManageBooking {
    }
    public interface ATTRIBUTES {

    }

    public interface INSTACONNECT_SEARCH {
    }

    public interface VERIFY_COUPON {
    }

    public interface APPLY_COUPON {

    }

    public interface VERIFY_USER_REQ {
    }

    public interface BOOK_NOW_HOMEPAGE {
    }

    public interface CATEGORIES {
    }

}
