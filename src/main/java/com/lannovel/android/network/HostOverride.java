/*
 * Rewrites URLs for a fixed set of hosts and plugs into Volley's HurlStack as a UrlRewriter
 * through the shared INSTANCE; the property is read on every call, so setting or clearing it takes
 * effect on the next request.
 */
package com.lannovel.android.network;

import com.android.volley.toolbox.HurlStack;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The one setting that points the servers the code names at another host (the stub backend on
 * this machine): the system property {@code selravo.backend}, a base URL such as
 * {@code http://127.0.0.1:8080}. Without it every URL goes out as the code built it.
 */
public final class HostOverride implements HurlStack.UrlRewriter {
    public static final String PROPERTY = "selravo.backend";
    public static final HostOverride INSTANCE = new HostOverride();

    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList("api.services.example",
            "api.marketplace.example", "api.classifieds.example", "images.example", "cdn.example"));

    private HostOverride() {
    }

    /** The URL with a named server's scheme and host replaced by the setting's, when it is set. */
    public static String apply(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start + 3, end);
        return HOSTS.contains(host) ? base + url.substring(end) : url;
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return apply(originalUrl);
    }
}
