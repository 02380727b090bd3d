/*
 * Reports the device's SDK level through a shared instance rather than a static call.
 */
package common.os;

import android.os.Build;

public class VersionUtil {
    public static VersionUtil instance = new VersionUtil();

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
