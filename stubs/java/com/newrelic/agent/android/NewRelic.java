/*
 * Stand-in for the New Relic Android agent (served by no registry here): the builder that the app
 * starts at launch. It records and sends nothing.
 */
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {
    private NewRelic() {
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }

    public NewRelic withApplicationVersion(String version) {
        return this;
    }

    /**
     * A real agent starts monitoring the app here.
     */
    public void start(Context context) {
    }
}
