/*
 * Kept at runtime so it can be read by reflection and stored with an event; category and action
 * have no defaults and must always be given.
 */
package com.lannovel.android.analytics.googleanalytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends an event as a Google Analytics event hit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface GACategoryEvent {
    String screenName() default "";

    String category();

    String action();

    String label() default "";

    long value() default 0;
}
