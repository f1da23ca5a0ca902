/*
 * A Robolectric shadow that replaces ApplicationPackageManager.getPackageInfo and leaves every
 * other call to ShadowApplicationPackageManager. It asks the standard shadow for the package and,
 * when signatures were requested but none are set, fills in one fixed certificate.
 */
package com.lannovel.android.selravo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.nio.charset.StandardCharsets;

/**
 * The host's part of an installed app: Robolectric installs the package without a signing
 * certificate, where a device always holds the certificate of the APK it installed. This presents
 * the app as a debug build's install, signed with a local debug certificate. It is not the release
 * certificate that ServicesHelper.isGenuineSignature looks for: that check still fails and calls
 * killProcess, which Robolectric records instead of ending the JVM, so tests run behind it.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    /**
     * Built once from a fixed UTF-8 byte string. Signature compares by its bytes, so every lookup
     * hands back an equal certificate.
     */
    private static final Signature DEBUG_CERTIFICATE =
            new Signature("CN=SelraVo debug build".getBytes(StandardCharsets.UTF_8));

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // The parent throws NameNotFoundException for a package that is not installed, so the
        // patch below only ever applies to a package that was found.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Only a request that includes GET_SIGNATURES is patched, and only when the info has no
        // signatures. Signatures already set on the package are kept, and with other flags the
        // info is returned as the standard shadow built it.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{DEBUG_CERTIFICATE};
        }
        return info;
    }
}
