/*
 * Adds byte encoding to the timestamp and type every record has.
 */
package app.trace.runtime.core;

/**
 * A record with a payload; encode gives its bytes.
 */
public interface SerializableRecord extends BaseRecord {
    byte[] encode();
}
