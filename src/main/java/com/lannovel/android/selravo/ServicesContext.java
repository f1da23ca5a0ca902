package com.lannovel.android.selravo;

/**
 * Enum singleton holding the process-wide factory. factory is null until the application's
 * onCreate assigns it.
 */
public enum ServicesContext {
    INSTANCE;
    public ServicesFactory factory;
}
