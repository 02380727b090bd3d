/*
 * Static wrappers over android.util.Log with the tag "FTLogger", each logging the message, a
 * colon, then joinArgs of the arguments.
 */
package app.trace.log;

import android.util.Log;

public class FtLogger {
    public static void info(String message, Object... arg) {
        Log.i("FTLogger", message + ":" + joinArgs(arg));
    }

    public static void debug(String message, Object... arg) {
        Log.d("FTLogger", message + ":" + joinArgs(arg));
    }

    public static void warn(String message, Object... arg) {
        Log.w("FTLogger", message + ":" + joinArgs(arg));
    }

    public static void error(String message, Object... arg) {
        Log.e("FTLogger", message + ":" + joinArgs(arg));
    }

    /**
     * Nulls are skipped and every other argument gets a "->" prefix: info("load", "a", null, 3)
     * logs "load:->a->3"; a null array yields "", leaving a bare colon.
     */
    public static String joinArgs(Object... arg) {
        if (arg != null) {
            StringBuilder builder = new StringBuilder();
            for (Object object : arg) {
                if (object != null) {
                    builder.append("->");
                    builder.append(object.toString());
                }
            }
            return builder.toString();
        }
        return "";
    }
}
