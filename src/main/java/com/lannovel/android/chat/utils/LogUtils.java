/*
 * Builds log tags that start with "chat_" and fit the 23-character tag limit. The prefix length is
 * set once in the static initializer, before any method can run. The other logging entry points
 * here do no work.
 */
package com.lannovel.android.chat.utils;

public class LogUtils {
   
    private static final int prefixLength;
    private static final String prefix = "chat_";

    private LogUtils() {
    }

    static {
        prefixLength = prefix.length();
    }

    /**
     * Get a tag that is prefixed with "chat_", shortened to fit the 23 character tag limit.
     */
    public static String withChatPrefix(String inputTag) {
        // With the 5-character prefix, the threshold is 18. A longer tag is cut to 17 characters
        // before prefixing, so a 20-character input becomes a 22-character tag. A null input
        // throws NullPointerException here.
        if (inputTag.length() > 23 - prefixLength) {
            inputTag = inputTag.substring(0, (23 - prefixLength - 1));
            inputTag =  prefix + inputTag;
        } else {
          inputTag = prefix + inputTag;
        }
        return inputTag;
    }
    
    
    /**
     * Keeps the first 23 characters, and returns tags of 23 or fewer characters unchanged.
     */
    private static String truncateTag(String origTag) {
        String tag = origTag;
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public static void validateTag(String tag) {
        truncateTag(tag);
    }
    
    public static void ensureTag(String tag) {
        truncateTag(tag);
    }

    public static void initialize() {
    }

    public static void debug() {
    }

    public static void log() {
    }

    public static class KeyValueLogBuilder {
        private StringBuilder builder;
        private static String pairSeparator = ", ";
        private static char keyValueSeparator = ':';

        public KeyValueLogBuilder() {
            builder = new StringBuilder();
        }


    }
}
