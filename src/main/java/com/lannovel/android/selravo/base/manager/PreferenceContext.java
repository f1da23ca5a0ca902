/*
 * Declares one string value the host stores, with a getter and setter.
 */
package com.lannovel.android.selravo.base.manager;

public interface PreferenceContext {

    String getValue();

    void setValue(String value);
}
