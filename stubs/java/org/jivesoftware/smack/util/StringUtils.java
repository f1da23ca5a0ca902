/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here). Its
 * one-letter member is kept as the callers use it: the string passes through unchanged.
 */
package org.jivesoftware.smack.util;

public class StringUtils {
    private StringUtils() {
    }

    public static String d(String value) {
        return value;
    }
}
