/*
 * Hosts a WebView that loads the address passed in the "URL" extra, under a header whose back icon
 * finishes the activity. The header title is hidden for the "buyer_page" and "seller_page" values
 * and replaced by the "from" extra when one is given. UrlWebViewClient decides which navigations
 * leave the WebView for the app's home URI. It also toggles the progress bar around each page load
 * and cancels loads that hit certificate errors. The back key walks the WebView history before
 * closing, and onDestroy releases the WebView.
 */
package com.lannovel.android.selravo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;

/**
 * contains webView for terms and policy
 */

public class WebViewActivity extends BaseActivity {
    public LinearLayout headerLayout;
    public RelativeLayout headerRelativeLayout;
    public TextView headerTitle;

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lannovel_connect_webview);
        headerLayout = findViewById(R.id.lannovel_connect_header_lv);
        headerRelativeLayout = findViewById(R.id.lannovel_connect_header_rv);
        headerTitle = findViewById(R.id.header_tv);

        Bundle bundle = getIntent().getExtras();
        // Requires extras holding a String under "URL"; with no extras or no such key, the
        // url.equals call below throws.
        String url = (String) bundle.get("URL");
        if (url.equals("buyer_page") || url.equals("seller_page")) {
            headerTitle.setVisibility(View.GONE);
        }

        // Runs after the URL check, so a non-null "from" extra shows the title again even for
        // buyer_page or seller_page.
        if ((getIntent().hasExtra("from")) && (getIntent().getStringExtra("from") != null)) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(getIntent().getStringExtra("from"));
        }

        webView = findViewById(R.id.termsprivacy_webview);
        progressBar = findViewById(R.id.webview_progress_bar);
        ImageView headerNav = findViewById(R.id.header_nav_icon);
        headerNav.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webView.setWebViewClient(new UrlWebViewClient());
        webView.loadUrl(url);
    }

    final class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
            if (stringUrl == null)
                return false;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (stringUrl.contains("www.localservices.example")) {
                intent.setData(Uri.parse(ServicesContext.INSTANCE.factory.getAppConfig().getHomeUri()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            } else if ( stringUrl.equals("http://www.classifieds.example/") || stringUrl.endsWith("/app/home") )  {
                intent.setData(Uri.parse(ServicesContext.INSTANCE.factory.getAppConfig().getHomeUri()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load, so a page with a failing certificate is never shown.
            handler.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages visited inside the WebView first; only with no history left
        // does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
    }

}
