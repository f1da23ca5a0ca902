/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.lannovel.android.selravo.constant;

public class Constants {
}
