package core.event;

/**
 * Base of the events a PluginContext hands to its listeners.
 */
public class Event {
}
