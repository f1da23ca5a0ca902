/*
 * Declares no fields, constructors or methods.
 */
package com.lannovel.android.chat.di;

public class ChatFactory {
}
