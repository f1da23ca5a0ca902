/*
 * Gson model for a token request, sent as the appId and signature keys.
 */
package com.lannovel.android.api.models;

import com.google.gson.annotations.SerializedName;

public class QDPTokenRequestBody {
    @SerializedName("appId")
    public String appId;
    @SerializedName("signature")
    public String signature;
}
