package com.lannovel.android.api;

/**
 * Mutable holder of per-user and per-device values. Unset fields stay null.
 */
public final class QDPMetaData {

    public String userId;

    public String deviceId;

    public String appName;

    public String osVersion;

    public String sdkVersion;

}
