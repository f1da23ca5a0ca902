/*
 * Builds the app's service requests as static factory methods returning a LannovelRequest. Each
 * URL is the services host plus a fixed path from buildServiceUrl. Each POST builder takes a ready
 * payload string, sets the JSON content type and attaches the payload through a to-string body
 * converter. Each GET builder puts its arguments into a query parameter map and sets
 * addContextHeaders. Every factory sets enableLog to true.
 */
package com.lannovel.android.selravo.ul.network;

import android.text.TextUtils;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.converter.ToStringRequestBodyConverter;
import com.lannovel.android.selravo.base.network.NetworkUtils;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {

    /**
     * Every caller passes a path starting with "/", and it is appended with no separator added.
     * The services host is the one the app's other services calls use.
     */
    private static String buildServiceUrl(String endPoints) {
        String UrlBuider = "https://api.services.example";
        return UrlBuider + endPoints;
    }

    /**
     * payload is passed to setBody unchanged; this method neither checks nor encodes it, so it
     * must already be the body the endpoint expects.
     */
    public static LannovelRequest createLeadRequest(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        // enableLog is a public builder field assigned directly rather than through a setter.
        builder.enableLog = true;
        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v1/createLeadAndGetSmes"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }

    public static LannovelRequest pageInfoRequest(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;
        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v3/pageinformation"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }

    public static LannovelRequest needDetailsV1Request(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;
        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v1/user/needDetails"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }

    /**
     * Same shape as needDetailsV1Request, differing only in the v2 path.
     */
    public static LannovelRequest needDetailsV2Request(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();

        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;
        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v2/user/needDetails"));
        builder.setBody(payload, new ToStringRequestBodyConverter());


        return builder.build();
    }

    public static LannovelRequest localityByCityRequest(long cityId) {
        Map<String, String> paramsMap = new HashMap<>();
        // The id is sent as its decimal string, so cityId 42 becomes the value "42" under the
        // "city" key.
        paramsMap.put("city", String.valueOf(cityId));

        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setMethod(Method.GET).setUrl(
                NetworkUtils.appendQueryParams(buildServiceUrl("/services/v1/localityByCity"), paramsMap));
        // addContextHeaders is set only by the GET builders; the POST builders leave it at the
        // builder's default.
        builder.addContextHeaders = true;
        builder.enableLog = true;

        return builder.build();
    }

    public static LannovelRequest categoriesRequest(String parentId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(APIConstants.CATEGORIES.PARENT_ID, parentId);
        // childCategories is fixed to "true", while parentId goes into the map exactly as the
        // caller gives it.
        paramsMap.put(APIConstants.CATEGORIES.CHILD_CATEGORIES, "true");

        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setMethod(Method.GET).setUrl(
                NetworkUtils.appendQueryParams(buildServiceUrl("/services/v2/quikrConnect/categories"), paramsMap));
        builder.addContextHeaders = true;
        builder.enableLog = true;

        return builder.build();
    }

    public static LannovelRequest tspListByCityRequest(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;

        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v1/getTspListByCityService"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }

    public static LannovelRequest formByIdRequest(long formId) {
        Map<String, String> paramsMap = new HashMap<>();
        // formId 7 becomes the value "7" under the "formId" key from APIConstants.
        paramsMap.put(APIConstants.TSP_FORM.FORM_ID, String.valueOf(formId));

        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setMethod(Method.GET).setUrl(
                NetworkUtils.appendQueryParams(buildServiceUrl("/services/v1/formById"), paramsMap));
        builder.addContextHeaders = true;
        builder.enableLog = true;

        return builder.build();
    }

    public static LannovelRequest saveNeedRequest(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;

        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v1/form/saveNeed"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }

    public static LannovelRequest instaConnectSearchRequest(long instaSearchId) {

        Map<String, String> paramsMap = new HashMap<>();
        // searchId is built from instaSearchId the same way, as a decimal string.
        paramsMap.put("searchId", String.valueOf(instaSearchId));

        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setMethod(Method.GET);
        builder.setUrl(NetworkUtils.appendQueryParams(buildServiceUrl("/services/v1/instaConnect/search"), paramsMap));

        // The X-Lannovel-Client header is added only when a client id exists; a null or empty id
        // leaves it out. This is the only request here that sets custom headers.
        if (!TextUtils.isEmpty(Utils.getClientId())) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Lannovel-Client", Utils.getClientId());
            builder.setHeaders(headers);
        }
        builder.addContextHeaders = true;
        builder.enableLog = true;

        return builder.build();
    }

    public static LannovelRequest smeViewListingRequest(String payload) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        builder.setContentType(APIConstants.ContentType.JSON);
        builder.enableLog = true;

        // Same POST shape as the other payload builders, for the listing view path.
        builder.setMethod(Method.POST).setUrl(buildServiceUrl("/services/v1/sme/view/listing"));
        builder.setBody(payload, new ToStringRequestBodyConverter());
        return builder.build();
    }
}
