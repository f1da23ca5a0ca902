/*
 * Declares no members, so its instances carry no state.
 */
package com.lannovel.android.selravo;

public class KeyValue {
}
