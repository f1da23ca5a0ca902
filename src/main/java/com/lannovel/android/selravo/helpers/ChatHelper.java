/*
 * Builds the chat identity for this device. getChatUser takes the key from UserData.getUserKey,
 * swaps each '@' for '-', lowercases it and appends '-e'. It then hands that name and its MD5 hex
 * digest to ChatUser as the credentials, so the same key always yields the same password.
 */
package com.lannovel.android.selravo.helpers;

import android.content.Context;

import com.lannovel.android.chat.model.ChatUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helper class for creating the ChatUser
 */
public class ChatHelper {

    public ChatHelper() {
    }

    /**
     * Creates and returns a ChatUser whose password is the MD5 hex of its key
     *
     * @param context context used to read the user key
     * @return ChatUser
     */
    public static ChatUser getChatUser(Context context) {
        String key = UserData.getUserKey(context).replace("@", "-").toLowerCase(Locale.ENGLISH) + "-e";
        String pwd = computeMd5Hex(key);
        ChatUser me = new ChatUser(key, pwd);
        return me;
    }

    public static String getDefaultTag() {
        return "a";
    }

    private static String computeMd5Hex(String data) {
        MessageDigest messageDigest;
        StringBuilder hexString = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data.getBytes());
            byte[] messageDigestBytes = messageDigest.digest();//compute the hash of the input data
            hexString = new StringBuilder();
            for (int i = 0; i < messageDigestBytes.length; i++) {
                // %02X pads each byte to two uppercase hex digits, so byte 10 gives 0A and -1
                // gives FF, making 32 characters for the 16-byte digest.
                hexString.append(String.format("%02X", messageDigestBytes[i]));
            }
        } catch (NoSuchAlgorithmException e) {
        }

        // hexString stays null only when MD5 is unavailable, and then null is returned.
        return hexString == null ? null : hexString.toString();
    }
}
