/*
 * Declares a class holding only a tag built from its simple name.
 */
package com.lannovel.android.selravo.chat.parser;

public class PacketParser {

    private final String tag = PacketParser.class.getSimpleName();

}
