/*
 * Gson model for a token reply: a numeric tokenId, a token string and an error string.
 */
package com.lannovel.android.api.models;

import com.google.gson.annotations.SerializedName;

public class QDPTokenResponseBody {
    @SerializedName("tokenId")
    public int tokenId;
    @SerializedName("token")
    public String token;
    @SerializedName("error")
    public String error;
}
