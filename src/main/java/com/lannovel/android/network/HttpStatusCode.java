/*
 * Groups HTTP status classes, from informational through server error, as empty nested interfaces.
 */
package com.lannovel.android.network;

public interface HttpStatusCode {

    interface Informational {

    }

    interface Success {

    }

    interface Redirection {

    }

    interface ClientError {
    }

    interface ServerError {
    }
}
