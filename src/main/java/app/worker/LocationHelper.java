/*
 * Wraps a LocationClient for one-shot location requests: start builds a client and its options
 * when none exists, registers a listener and restarts locating. The listener destroys the client
 * on its first result, so the next start builds a fresh client. Success is reported when the
 * result's status field is 0, an error message otherwise, and a null result reports nothing.
 */
package app.worker;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

import app.location.LocationClient;
import app.location.LocationListener;

public class LocationHelper {

    public static LocationHelper instance;

    public LocationClient locationClient = null;

    public AMapLocationClientOption clientOption = null;

    public Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared helper with the first context passed in; contexts from later calls
     * are ignored.
     */
    public static LocationHelper create(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }

        return instance;
    }

    public interface LocationCallback {

        void onLocationError(String message);

        void onLocationSuccess(String province, String city, double lng, double lat);

    }

    /**
     * Calls are serialised on the helper; the option object is built only alongside a new client
     * and is then reused.
     */
    public synchronized void start(LocationCallback callback){

        if(locationClient == null){

            locationClient = new LocationClient(context);

            clientOption = new AMapLocationClientOption();

            clientOption.h_4 = AMapLocationClientOption.b.Hight_Accuracy;

            clientOption.h_4 = AMapLocationClientOption.b.Battery_Saving;

            clientOption.e = true;

            clientOption.l = false;

            clientOption.a = 2 * 1000;

            clientOption.b_3 = 20 * 1000;

            clientOption.c_3 = true;
        }

        // Set on every call, replacing the listener of a client still running from an earlier
        // call, so only the latest callback hears the result.
        locationClient.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {

                // Destroying and clearing the client first makes the request one-shot and lets the
                // next start create a new client.
                if(locationClient != null){
                    locationClient.destroy();
                    locationClient = null;
                }

                if (location != null) {

                    if (location.m == 0) {

                        if (callback != null) {
                            callback.onLocationSuccess(location.b, location.f, location.r, location.q);
                        }

                    } else {

                        if (callback != null) {
                            callback.onLocationError(location.a());
                        }
                    }
                }
            }
        });

        if(locationClient != null){
            locationClient.setLocationOption(clientOption);

            // Stopping first restarts any request already running on this client.
            locationClient.stopLocation();

            locationClient.startLocation();
        }
    }
}
