/*
 * Derives short hashes that identify this installed package together with its signing
 * certificates. Each signature is combined with the package name, run through SHA-256, and cut
 * down to the 11-character app-hash form used by the SMS Retriever API.
 */
package com.lannovel.android.selravo;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public AppSignatureHelper(Context context) {
        super(context);
    }

    public static final String TAG = AppSignatureHelper.class.getSimpleName();

    /**
     * Returns one hash per signing signature. The list is empty if the package lookup fails, and
     * any signature whose hash could not be computed is left out.
     */
    public final ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            // Get all package signatures for the current package
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            Signature[] signatures;
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;

            // For each signature create a compatible hash
            for (Signature signature : signatures) {
                String hash = computeHash(packageName, signature.toCharsString());
                if (hash != null) {
                    // Formatting with "%s" yields the hash text unchanged.
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appCodes;
    }

    private static String computeHash(String packageName, String signature) {
        // The hashed input is the package name, one space, then the signature's character form.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // StandardCharsets needs API 19, so below KitKat no bytes are fed in and the digest
            // covers empty input.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] digest = messageDigest.digest();
            // The first 9 digest bytes (72 bits) Base64-encode to exactly 12 characters with no
            // padding (9 / 3 × 4). Keeping 11 characters leaves 66 bits.
            String hashSignature = Base64.encodeToString(Arrays.copyOfRange(digest, 0, 9),
                    Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
            String.format("pkg services - : %s -- hash: %s", packageName, hashSignature);
            return hashSignature;
        } catch (NoSuchAlgorithmException e) {
            // Returning null here makes getAppSignatures skip this signature.
            return null;
        }
    }
}
