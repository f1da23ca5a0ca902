package com.lannovel.android.selravo.base.manager;

/**
 * The application as the base module sees it (LannovelEasyContext.getAppContext()).
 */
public interface AppContext {
}
