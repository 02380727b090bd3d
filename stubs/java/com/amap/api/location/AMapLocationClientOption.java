// Stand-in for the AMap location SDK's AMapLocationClientOption, whose served builds lack these
// members: only the fields app.worker.LocationHelper writes.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum b {
        Hight_Accuracy,
        Battery_Saving
    }

    public b h_4;

    public boolean e;

    public boolean l;

    public long a;

    public long b_3;

    public boolean c_3;
}
