/*
 * Runs one location lookup per startLocation call. It uses a cached fix from the first provider
 * that has one, otherwise a single fresh fix requested from the first enabled provider. Either fix
 * goes through report, which adds the geocoded address. Every outcome, including errors, reaches
 * the listener only through deliver. Set the listener before startLocation, and use stopLocation
 * or destroy to drop a pending request.
 */
package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

import java.io.IOException;
import java.util.List;

/**
 * Takes the device's location from LocationManager and its province and city from Geocoder, and
 * hands them to the listener as an AMapLocation (m 0 on success, otherwise an error).
 */
public class LocationClient {

    public Context context;

    public LocationListener listener;

    public AMapLocationClientOption option;

    public final Geocoder geocoder;

    /**
     * Only onLocationChanged does anything; it receives the single update requested in
     * startLocation.
     */
    public final android.location.LocationListener updateListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * A last known fix is reported at once; otherwise one new fix is awaited from the first enabled
     * provider. Battery_Saving asks the network provider first, any other mode GPS.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without an option, the GPS-first order is used.
        String[] providers = option != null && option.h_4 == AMapLocationClientOption.b.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            String enabled = null;
            // Example: GPS has no last fix but is enabled, while network has one. The network fix
            // is reported and nothing is requested.
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last);
                    return;
                }
                // Keeps the first enabled provider in order, so a later enabled provider never
                // replaces it.
                if (enabled == null && manager.isProviderEnabled(provider)) {
                    enabled = provider;
                }
            }
            if (enabled == null) {
                deliver(new AMapLocation(1, "no location provider is enabled"));
                return;
            }
            // Passing the main looper makes report and the listener run on the main thread.
            manager.requestSingleUpdate(enabled, updateListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Reading last fixes or requesting one throws this without location permission; the
            // failure is delivered as code 2, not thrown.
            deliver(new AMapLocation(2, "no location permission"));
        }
    }

    public void stopLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updateListener);
    }

    public void destroy() {
        stopLocation();
        // Clearing the listener makes any fix that still arrives go nowhere, since deliver checks
        // it.
        listener = null;
    }

    /**
     * The geocoder's first address gives the province (admin area) and city (locality).
     */
    public void report(Location location) {
        AMapLocation result;
        try {
            // At most one address is asked for; a null or empty answer becomes code 3.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                result = new AMapLocation(3, "no address for this location");
            } else {
                result = new AMapLocation(0, null);
                // The first address's admin area goes into b and its locality into f.
                result.b = addresses.get(0).getAdminArea();
                result.f = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            result = new AMapLocation(4, "geocoder failed: " + e.getMessage());
        }
        // Coordinates are set on every result, including the geocoding failures.
        result.q = location.getLatitude();
        result.r = location.getLongitude();
        deliver(result);
    }

    public void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
