/*
 * Groups empty per-feature parameter interfaces; the package-private constructor blocks
 * instantiation from other packages.
 */
package com.lannovel.android.selravo.constant;

public class BaseHttpConstants {
    BaseHttpConstants() {
    }

    public interface INSTACONNECT_PARAMS {
    }

    public interface FEEDBACK_PARAMS {
    }

    public interface SERVICES_PARAMS {
    }

    public interface POSTAD_PARAMS {
    }
}
