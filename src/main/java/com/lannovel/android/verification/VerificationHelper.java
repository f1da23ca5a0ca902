/*
 * Static helpers that pull a standalone four-digit code from an incoming SMS broadcast or from a
 * plain string. Each returns the first match, or null when nothing matches.
 */
package com.lannovel.android.verification;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationHelper {


    /*
    Extracts otp from Sms
     */
    public static String extractOtpFromSms(final Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each entry in "pdus" holds the raw bytes of one SMS part and is decoded separately
            // in the loop below.
            Object[] smsextras = (Object[]) extras.get("pdus");

            for (int i = 0; i < smsextras.length; i++) {
                SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) smsextras[i]);
                final String strMsgSrc = smsmsg.getDisplayOriginatingAddress();
                final String strMsgBody = smsmsg.getDisplayMessageBody();
                // Only senders whose display address contains "lannovel", in any letter case, are
                // searched; messages from other senders are skipped.
                if (strMsgSrc != null && strMsgSrc.toLowerCase().contains("lannovel")) {
                    // Word boundaries require exactly four digits on their own: "Code 4821
                    // expires" yields "4821", while "123456" and "A1234" give no match.
                    final Pattern p = Pattern.compile("(\\b\\d{4}\\b)");
                    final Matcher m = p.matcher(strMsgBody);
                    if (m.find()) {
                        return m.group();
                    }
                }
            }
        }
        return null;
    }

    public static String extractOtp(final String message) {
        // Null and empty input both return null before any matching is tried.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        final Pattern p = Pattern.compile("(\\b\\d{4}\\b)");
        final Matcher m = p.matcher(message);
        if (m.find()) {
            return m.group();
        }
        return null;
    }
}
