/*
 * A started service that adds an overlay to the top of the screen when it is created and removes
 * it when it is destroyed. The overlay names the provider stored as JSON under
 * "currentSmeProvider" in the credentials preferences. When overlay permission is missing on API
 * 23 and above, nothing is shown; overlay then stays null, so onDestroy skips the removal. Binding
 * is not supported, and onBind returns null.
 */
package com.lannovel.android.selravo.instaconnect.callerid;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

/**
 * Caller id for the session's call: while the platform rings the user to connect them to the
 * provider who picked up, an overlay names that provider (the session's current provider).
 * Started by the push receiver when a provider picks up; stopped when the call is taken or ends.
 */
public class HUD extends Service {

    private View overlay;

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 23 the user must grant drawing over other apps; without that grant, the service
        // returns with nothing added.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        String json = MyData.getInstance(this).context.getSharedPreferences(MyData.credentialsPrefsName, MODE_PRIVATE).getString("currentSmeProvider", null);
        // A missing entry, a null parse result or a provider without a companyName all fall back
        // to the default owner name below.
        SmeProvider provider = json == null ? null : GsonHelper.fromJson(json, SmeProvider.class);
        // The view is inflated with no parent because the window manager, not a view hierarchy,
        // hosts it.
        overlay = LayoutInflater.from(this).inflate(R.layout.hud_view, null);
        ((TextView) overlay.findViewById(R.id.hud_text)).setText(getString(R.string.hud_connecting,
                provider == null || provider.companyName == null ? getString(R.string.default_owner_name) : provider.companyName));
        // The overlay is full width and content height, and not focusable, so key input stays with
        // the window beneath. TYPE_APPLICATION_OVERLAY is used from API 26, where apps may no
        // longer use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlay, params);
    }

    @Override
    public void onDestroy() {
        // This guard covers the case where onCreate returned early for lack of permission and
        // never added the view.
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
