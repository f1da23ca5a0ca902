/*
 * A subclass of ByteArrayRequestBody that adds no fields or methods.
 */
package com.lannovel.android.network.body;

public class StringRequestBody extends ByteArrayRequestBody {
}
