/*
 * Kept at runtime for reflection; category and value have no defaults and must be given, while
 * screenName, name and label default to empty strings.
 */
package com.lannovel.android.analytics.googleanalytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends an event as a Google Analytics timing hit; value is the time in milliseconds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface GATimingEvent {
    String screenName() default "";

    String category();

    String name() default "";

    String label() default "";

    long value();
}
