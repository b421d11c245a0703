/*
 * Plain stand-in for the Tencent location SDK (a device plus Tencent's server, not rebuilt here):
 * hands on to Android's LocationManager (the newest last known fix over the enabled providers)
 * and Geocoder (the address's locality is the city). Each request answers once, on the main
 * thread: ERROR_OK with the city, or ERROR_NO_FIX / ERROR_NO_ADDRESS with an empty city.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 404;
    private static final int ERROR_NO_ADDRESS = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new manager each call, unlike the SDK's single shared instance. removeUpdates only
     * cancels requests made through the same manager, since each has its own Handler.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        handler.postAtTime(() -> locate(listener), listener, SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    private void locate(TencentLocationListener listener) {
        Location fix = lastKnownFix();
        if (fix == null) {
            listener.onLocationChanged(() -> "", ERROR_NO_FIX, "no location fix");
            return;
        }
        String city = cityOf(fix);
        if (city == null || city.isEmpty()) {
            listener.onLocationChanged(() -> "", ERROR_NO_ADDRESS, "no address for the fix");
        } else {
            listener.onLocationChanged(() -> city, TencentLocation.ERROR_OK, "OK");
        }
    }

    private String cityOf(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
