package com.lannovel.android.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Util class to check conditions. Allows easy throwing of custom exceptions
 *
 */
class Preconditions {
    private static final String TAG = "c";
    private Preconditions() {}

    /**
     * Throws only when o is null. An exception that cannot be built by reflection is swallowed,
     * and the method then returns normally.
     */
    public static void checkArgument(Object o, Class<? extends RuntimeException> throwable, String exceptionMessage) {
        boolean expression = o == null;
        if (expression) {
            try {
                Constructor<? extends RuntimeException> constructor = throwable.getDeclaredConstructor(String.class);
                // Allows exception types whose String constructor is not public.
                constructor.setAccessible(true);
                RuntimeException ex = constructor.newInstance(exceptionMessage);

                // This RuntimeException is not one of the caught types, so it propagates to the
                // caller.
                throw ex;
            } catch (NoSuchMethodException e) {
                // Without a String constructor, the no-argument constructor is used instead, and
                // the message is lost.
                try {
                    // If the required exception doesn't provide a constructor to set the message, then create an exception with default message
                    throw throwable.newInstance();
                } catch (InstantiationException e1) {
                } catch (IllegalAccessException e1) {
                }
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                // Raised when the exception's own constructor throws. That failure is ignored as
                // well.
            }
        }

    }
}
