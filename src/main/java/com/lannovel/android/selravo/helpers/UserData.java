/*
 * Derives a per-device key by joining qa, the device's ANDROID_ID and the first account name that
 * matches the email pattern, or a fixed domain when none matches, then lowercasing the result.
 */
package com.lannovel.android.selravo.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/*
 * Computes the user's unique key from the android_id and the first email account
 * on the device, or a default domain if there is none.
 */
public class UserData {

    public static String getUserKey(Context context) {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        List<String> possibleEmails = new ArrayList<>();

        for (Account account : accounts) {
            String possibleEmail = account.name;
            if (emailPattern.matcher(possibleEmail).matches()) {
                // Duplicates are dropped while insertion order is kept, so emails[0] is the first
                // matching account in the order AccountManager returns.
                if (!possibleEmails.contains(possibleEmail))
                    possibleEmails.add(possibleEmail);
            }
        }

        String[] emails = new String[possibleEmails.size()];
        possibleEmails.toArray(emails);

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String key;
        if (emails.length > 0) {
            key = "qa" + androidId + emails[0];
        } else {
            // Either branch ends the key in an @-domain, so the '@' replacement in ChatHelper
            // applies in both cases.
            key = "qa" + androidId + "@mail.example";
        }
        return key.toLowerCase();
    }
}
