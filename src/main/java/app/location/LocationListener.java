/*
 * Receives every outcome of a LocationClient lookup, successful or failed.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationListener {

    void onLocationChanged(AMapLocation location);
}
