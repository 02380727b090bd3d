/*
 * Shares one main-looper Handler; work posted to it runs on the main thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
