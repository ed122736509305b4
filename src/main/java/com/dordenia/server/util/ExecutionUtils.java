package com.dordenia.server.util;

import java.util.concurrent.Callable;

/**
 * Utilities to execute code portions.
 *
 */
public class ExecutionUtils {

    /**
     * Not instantiable; the class only holds static helpers.
     */
    private ExecutionUtils() {
    }

    /**
     * Repeats the execution of the provided code snippet in case it throws a specified
     * exception.
     *
     * @param callable a code snippet to be executed
     * @param tries a maximum number of repeats in case of exception
     * @param exceptionClasses exception classes to specify cases
     * @return an execution result of the code snippet
     * @throws Exception if the execution of the callable keeps throwing specified exceptions,
     *         or throws an exception that is not specified
     */
    @SuppressWarnings("unchecked")
    public static <V> V repeatOnException(Callable<V> callable, int tries,
            Class<? extends Exception>... exceptionClasses)
        throws Exception {
        do {
            try {
                return callable.call();
            }
            catch (Exception e) {
                boolean repeat = false;
                for (Class<?> repClass: exceptionClasses) {
                    if (repClass.isInstance(e)) {
                        // tries counts retries after the first call. With tries = 2 the callable
                        // runs at most 3 times, and with tries <= 0 the first matching exception
                        // is rethrown.
                        repeat = (tries--) > 0;
                        break;
                    }
                }
                // An exception of an unlisted class, or any exception when no classes are given,
                // is rethrown at once without a retry.
                if (!repeat) {
                    throw e;
                }
            }
        }
        while (true);
    }
}
