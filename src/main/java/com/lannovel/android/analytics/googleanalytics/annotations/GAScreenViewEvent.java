/*
 * Kept at runtime so it can be attached to and read back from tracked events; its only member,
 * name, may be left out.
 */
package com.lannovel.android.analytics.googleanalytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends an event as a Google Analytics screen view; an empty name means the event's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface GAScreenViewEvent {
    String name() default "";
}
