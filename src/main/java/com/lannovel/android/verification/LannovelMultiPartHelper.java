/*
 * Class with no fields, constructors or methods declared.
 */
package com.lannovel.android.verification;

public class LannovelMultiPartHelper {
}
