/*
 * Holds one service name; nothing in the class sets it, and the getter only reads it.
 */
package com.lannovel.android.selravo.model;

/**
 * A service of the classifieds ("other services", babelCategories in the home page categories),
 * shown by name in the browse ads list.
 */
public class OtherServicesModel {

    private String name;

    public String getName() {
        return name;
    }
}
