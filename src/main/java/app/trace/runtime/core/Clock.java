/*
 * Wraps the system clock behind one static call.
 */
package app.trace.runtime.core;

public class Clock {
    /**
     * Wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
