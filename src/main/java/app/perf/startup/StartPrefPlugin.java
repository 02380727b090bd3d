/*
 * On each plugin start, fills StartupPacket's static times from now and the stored previous start.
 * It then records now as the new previous start and sends one StartupPacket.
 */
package app.perf.startup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;

import core.event.Event;
import core.plugin.Plugin;
import core.plugin.PluginContext;

/**
 * Records the startup times StartupPacket sends and sends one StartupPacket per start.
 */
public class StartPrefPlugin extends Plugin {
    /**
     * True until the main queue first goes idle, when StartPrefIdleHandler clears it.
     */
    public static boolean coldStart = true;

    @Override
    public void start(Application application, PluginContext context, JSONObject config) {
        long now = System.currentTimeMillis();
        // The previous start survives the process in the plugin's preferences.
        SharedPreferences prefs = application.getSharedPreferences("start_pref", Context.MODE_PRIVATE);
        // sessionStart is set only by the first start in a process; later starts keep it.
        if (StartupPacket.sessionStart == 0) {
            StartupPacket.sessionStart = now;
        }
        // This is 0 when no start has been stored yet.
        StartupPacket.prevStart = prefs.getLong("last_start", 0);
        StartupPacket.lastStart = now;
        // flag is 1 while coldStart is still true, and 0 once it has been cleared.
        StartupPacket.flag = (byte) (coldStart ? 1 : 0);
        prefs.edit().putLong("last_start", now).apply();
        // A new idle handler is added on every start.
        Looper.getMainLooper().getQueue().addIdleHandler(new StartPrefIdleHandler());
        context.getSender().send(new StartupPacket(now));
    }

    @Override
    public void onEvent(int id, Event event) {
    }
}
