package com.lannovel.android.analytics.events;

/**
 * A rule a provider sets on the events it takes.
 */
public interface EventValidationRule {
}
