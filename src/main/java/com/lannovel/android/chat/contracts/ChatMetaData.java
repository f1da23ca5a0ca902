/*
 * String key-value bag; putAttribute replaces any value already stored under the same key.
 */
package com.lannovel.android.chat.contracts;

import java.util.HashMap;

public class ChatMetaData {
    public HashMap<String, String> attributes = new HashMap<>();

    public final void putAttribute(String key, String value){
        attributes.put(key, value);
    }
}
