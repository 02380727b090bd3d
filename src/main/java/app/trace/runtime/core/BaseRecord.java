/*
 * A timestamped record whose type is a short code.
 */
package app.trace.runtime.core;

public interface BaseRecord {
    long getTimestamp();

    short getType();
}
