package com.lannovel.android.api;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * getHeaders and getParams may return null, and LannovelRequest then skips merging them.
 */
public interface LannovelContext {

    Context getContext();

    String getBaseUrl();

    QDPMetaData getMetaData();

    Map<String, String> getHeaders();

    Map<String, String> getParams();

    public interface Properties {

    }

    /**
     * The hosts (host, or host:port) whose payloads are encrypted.
     */
    Set<String> getSecureKeys();

    /**
     * Sent in the X-LANNOVEL-CLIENT-VERSION header.
     */
    String getClientVersion();

}
