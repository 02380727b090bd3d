// Stand-in for the AMap location SDK's AMapLocation, whose served builds lack these members: only
// what app.worker.LocationHelper reads. app.location.LocationClient fills it in.
package com.amap.api.location;

public class AMapLocation {

    /** 0 on success; any other value is an error described by a(). */
    public int m;

    /** Province. */
    public String b;

    /** City. */
    public String f;

    /** Latitude. */
    public double q;

    /** Longitude. */
    public double r;

    private final String error;

    public AMapLocation(int m, String error) {
        this.m = m;
        this.error = error;
    }

    public String a() {
        return error;
    }
}
