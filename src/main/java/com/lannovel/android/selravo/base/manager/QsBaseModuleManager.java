/*
 * Holds the one LannovelEasyContext in a static field for the whole process; setContext must run
 * first, since getContext returns null until it does.
 */
package com.lannovel.android.selravo.base.manager;

import android.support.annotation.NonNull;

public class QsBaseModuleManager {
    private static LannovelEasyContext context;

    private QsBaseModuleManager() {
    }

    public static void setContext(@NonNull LannovelEasyContext context) {
        QsBaseModuleManager.context = context;
    }

    public static LannovelEasyContext getContext() {
        return QsBaseModuleManager.context;
    }
}
