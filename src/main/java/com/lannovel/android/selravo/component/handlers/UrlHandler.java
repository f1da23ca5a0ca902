/*
 * Opens a link described by UrlData when a component is clicked. An internal link tries three
 * steps in order: a view intent on the deeplink limited to the app's configured package, then the
 * same intent on the plain URL, then the in-app web view. An external link goes straight to the
 * web view. Null data or any other URL type does nothing.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.components.UrlData;
import com.lannovel.android.selravo.ui.WebViewActivity;

public class UrlHandler {

    private static final String logTag = LogUtils.makeTag(UrlHandler.class.getSimpleName());


    public static void openUrl(Activity activity, UrlData urlData) {
        LogUtils.logDebug(logTag);

        if (urlData == null) {
            LogUtils.logDebug(logTag);
            return;
        }

        // The type check ignores case, so internal or INTERNAL also take this path.
        if ("Internal".equalsIgnoreCase(urlData.getUrlType())) {
            // Try the deeplink first, then the plain url inside the app, then the web view
            try {
                LogUtils.logDebug(logTag);

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.putExtra("Internal", true);

                myIntent.setData(Uri.parse(urlData.getDeeplink()));
                // Limiting the intent to the configured package keeps the deeplink inside the app;
                // if startActivity throws, for example because nothing there handles it, the next
                // step runs.
                myIntent.setPackage(ServicesContext.INSTANCE.factory.getConfig().getPackageName());

                activity.startActivity(myIntent);
            } catch (Exception e) {

                try {
                    LogUtils.logDebug(logTag);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.putExtra("Internal", true);
                    myIntent.setData(Uri.parse(urlData.getUrl()));
                    myIntent.setPackage(ServicesContext.INSTANCE.factory.getConfig().getPackageName());

                   activity.startActivity(myIntent);
                } catch (Exception exception) {
                    LogUtils.logDebug(logTag);

                    // An empty URL ends here without opening anything, because both intent
                    // attempts failed and the web view would have nothing to load.
                    if(TextUtils.isEmpty(urlData.getUrl())) {
                        return;
                    }


                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                    webIntent.putExtra("URL", urlData.getUrl());
                    webIntent.putExtra("from", "Services");
                    activity.startActivity(webIntent);
                }

            }
        }else if("External".equalsIgnoreCase(urlData.getUrlType())){
            if(TextUtils.isEmpty(urlData.getUrl())) {
                return;
            }
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.putExtra("URL", urlData.getUrl());
            webIntent.putExtra("from", "Services");
            activity.startActivity(webIntent);
        }
    }
}
