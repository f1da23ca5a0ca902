package com.lannovel.android.selravo;

/**
 * Enum singleton holding the process-wide factory. factory is null until the application's
 * onCreate assigns it; the other fields are the names some callers use for the same factory.
 */
public enum ServicesContext {
    INSTANCE;
    public ServicesFactory factory;
    public ServicesFactory environment;
    public ServicesFactory appInterface;
    public ServicesFactory servicesApp;
    public ServicesFactory trackerContext;
    public ServicesFactory contextProvider;
    public ServicesFactory provider;
}
