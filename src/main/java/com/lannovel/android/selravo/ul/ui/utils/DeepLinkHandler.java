package com.lannovel.android.selravo.ul.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lannovel.android.selravo.base.LogUtils;

/**
 * Opens the app's own links (landing pages, provider details, the dashboard) through the VIEW
 * filters of the manifest. The link's query parameters travel as extras too, numbers as longs, so
 * screens that read extras get them.
 */
public class DeepLinkHandler {

    private static final String TAG = LogUtils.makeTag(DeepLinkHandler.class.getSimpleName());

    /**
     * Throws for a null or empty link.
     */
    public static Intent createIntent(String link) {
        if (TextUtils.isEmpty(link)) {
            throw new IllegalArgumentException("no link");
        }
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opaque links such as mailto: have no query to read, and Uri would throw if asked for
        // their parameter names.
        if (uri.isHierarchical()) {
            // A repeated name appears once here, and getQueryParameter gives its first value.
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                // One to eighteen digits with an optional minus always fits in a long, so
                // parseLong cannot overflow. For example, "42" and "0042" both become 42L, while
                // "4.2" or "" stays a String.
                if (value != null && value.matches("-?\\d{1,18}")) {
                    intent.putExtra(name, Long.parseLong(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }
        return intent;
    }

    /**
     * Opens the link inside this app. A link that nothing here opens is dropped.
     */
    public static void handleDeepLink(Context context, String link) {
        try {
            Intent intent = createIntent(link);
            // Restricts resolution to this app's own activities.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached for an empty link and when no activity here handles it; only the tag is
            // logged.
            LogUtils.logDebug(TAG);
        }
    }
}
