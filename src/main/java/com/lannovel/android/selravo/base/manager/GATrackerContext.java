/*
 * Declares the analytics tracking the host provides. An event is sent either as a CODE constant,
 * whose toString gives the event string, or as free-form service type, category and action
 * strings; screens are tracked by a name string. The four nested interfaces are empty holders for
 * constant names.
 */
package com.lannovel.android.selravo.base.manager;

import java.util.HashMap;
import java.util.Map;

public interface GATrackerContext {

    interface ScreenName {
        //Add all ScreenNames here
    }

    interface Category {
        //Add all Categories here
    }

    interface Action {
        //Add all Actions here
    }

    interface Label {
        //Add all Labels here
    }

    /**
     * Each constant wraps a fixed lowercase event string; "screen_" marks screen views and
     * "action_" button taps, and SCREEN_BOOK_NOW and BOOK_NOW_INTERMEDIATE_SCREEN both carry
     * "screen_book_now".
     */
    enum CODE {

        SERVICE_VIEW_AD_CLICK("svc_viewads"),
        LANNOVEL_CONNECT("svc_instaconnect_start"),
        TALK_NOW("talk_now"),
        CONNECT_NOW("connect_now"),
        BOOK_NOW("book_now"),
        SKIP_TALK_NOW("view_ads_skip_talk"),
        SKIP_CONNECT_NOW("view_ads_skip_connect"),
        SKIP_BOOK_NOW("view_ads_skip_book"),
        SKIP_TO_VIEW_ADS("view_ads"),
        TRY_INSTACONNECT_NOW("try_instaconnect"),
        SCREEN_TALK_NOW("screen_talk_now"),
        SCREEN_BOOK_NOW("screen_book_now"),
        SCREEN_CONNECT_NOW("screen_connect_now"),
        RESUME_INSTACONNECT("resume_instaConnect"),
        FINISH_INSTACONNECT("finish_instaConnect"),
        INSTACONNECT_NOTIFICATIONS("notification_instaConnect"),
        SEARCH_SERVICES("search_services"),
        SUGGEST_SERVICES("suggest_services"),
        HISTORY_SERVICES("history_services"),
        SERVICES_PROVIDER_TALK_YES("service_provider_yes_talk"),
        SERVICES_PROVIDER_TALK_NO("service_provider_no_talk"),
        SERVICES_PROVIDER_TALK_BACK("service_provider_back_talk"),
        SERVICES_PROVIDER_YES("service_provider_yes"),
        SERVICES_PROVIDER_NO("service_provider_no"),
        SERVICES_PROVIDER_BACK("service_provider_back"),
        HOME_SCREEN_VIEW("lannovel_hp_services"),
        BOOK_NOW_INTERMEDIATE_SCREEN("screen_book_now"),
        BOOK_NOW_INTERMEDIATE_CONTINUE("continue_book_now"),
        EVALUATE_INTERMEDIATE_SCREEN("screen_eval"),
        EVALUATE_INTERMEDIATE_CONTINUE("continue_eval"),
        BROWSE_ADS_CLICK("browse_ads_click"),
        BROWSE_ADS_INTERMEDIATE_SCREEN("screen_eval_ads"),
        GET_QUOTES_CTA("continue_eval_ads"),
        VIEW_ADS_CTA("view_ads_eval"),
        GET_QUOTES_STICKY_BUTTON("action_get_quotes_sticky_btn"),
        SERVICE_SELECTION_ACTION_BAR("action_service_selection"),
        CITY_SELECTION_ACTION_BAR("action_city_selection"),
        SUMMARY_PAGE_SUBMIT_BUTTON("action_summary_submit"),
        PAGEINFO_API_SUCCESS("pageinfo_api_success"),
        PAGEINFO_API_ERROR("pageinfo_api_error"),
        LIST_BUSINESS_BUTTON("action_list_business"),
        CALL_ME_BUTTON("action_call_me"),
        POPULAR_SERVICES_ITEM_CLICK("action_popular_service"),
        LANDING_PAGE("screen_landing_page"),
        /**
         * The semicolon closes the constant list, and the trailing comma before it lets a new
         * constant be appended without editing the previous line.
         */
        ;

        private final String value;

        CODE(String name) {
            value = name;
        }

        /**
         * Returns the event string instead of the constant name, so SERVICE_VIEW_AD_CLICK prints
         * as "svc_viewads" in concatenation or String.valueOf.
         */
        @Override
        public final String toString() {
            return value;
        }

        /**
         * Maps each event string back to its constant, filled once when the enum class loads.
         */
        private static final Map<String, CODE> BY_VALUE = new HashMap<>();

        static {
            // Filled in declaration order, so when two constants share a string the later one
            // wins: "screen_book_now" maps to BOOK_NOW_INTERMEDIATE_SCREEN, not SCREEN_BOOK_NOW.
            for (CODE val : values()) {
                BY_VALUE.put(val.value, val);
            }
        }

    }

    /**
     * Google Analytics Methods
     * @param s String
     */
    void trackEvent(CODE s);
    /**
     * Takes a free-form screen name rather than a CODE constant.
     */
    void trackScreen(String extra);

    /**
     * Event tracking
     * @param serviceType String
     * @param category String
     * @param action String
     */
    void trackCategoryEvent(final String serviceType, final String category, final String action);
    /**
     * Takes the same three strings as trackCategoryEvent.
     */
    void trackAction(final String serviceType, final String category, final String action);
}
