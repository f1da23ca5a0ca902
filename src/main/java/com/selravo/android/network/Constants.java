/*
 * Shared network constants: a mutable static "body" key and three nested interfaces with no
 * members.
 */
package com.selravo.android.network;

public class Constants {
    public static String bodyKey = "body";

    public static interface ERROR_CODES {
    }

    public static interface HTTP_PARAMETERS {

    }

    public static interface HTTP_HEADERS {
    }

}
