/*
 * Base of the plugins a host starts with its Application, a PluginContext and a JSON config. The
 * eventListener field, registered under an id, forwards each event it gets to the subclass's own
 * onEvent.
 */
package core.plugin;

import android.app.Application;

import org.json.JSONObject;

import core.event.Event;

public abstract class Plugin {

    public interface EventListener {
        void onEvent(int id, Event event);
    }

    /**
     * What a plugin registers with PluginContext.addListener; it hands each event to onEvent.
     */
    public EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(int id, Event event) {
            Plugin.this.onEvent(id, event);
        }
    };

    public abstract void start(Application application, PluginContext context, JSONObject config);

    public abstract void onEvent(int id, Event event);
}
