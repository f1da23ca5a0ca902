/*
 * Declares an empty type with no fields or behaviour.
 */
package com.lannovel.android.verification.generate;

public class Message {
}
