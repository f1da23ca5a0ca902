/*
 * Declares an empty model class with no fields or methods.
 */
package com.lannovel.android.selravo.component.contract;

public class CategoryModel {
}
