// Stand-in for Play services' FusedLocationProviderClient: the platform LocationManager gives the fixes and the enabled state.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Fixes come from the enabled platform providers. Like the permission checks of the platform, a
 * missing location permission ends in the platform's SecurityException.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers, or null when none has one. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /** Available while location is on and an enabled provider holds a fix. */
    public Task<LocationAvailability> getLocationAvailability() {
        boolean available = false;
        if (locationManager.isLocationEnabled()) {
            for (String provider : locationManager.getProviders(true)) {
                available |= locationManager.getLastKnownLocation(provider) != null;
            }
        }
        return Tasks.forResult(new LocationAvailability(available));
    }

    /**
     * Asks the provider that suits the priority (GPS for high accuracy, the network for balanced
     * and low power, the passive provider for no power) for numUpdates fixes, delivered on the
     * looper (the calling thread's when null). With that provider off the callback hears at once
     * that location is unavailable.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.myLooper());
        final String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER
                : request.getPriority() == LocationRequest.PRIORITY_NO_POWER ? LocationManager.PASSIVE_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isLocationEnabled() || !locationManager.isProviderEnabled(provider)) {
            handler.post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
            return Tasks.forResult(null);
        }
        final int numUpdates = request.getNumUpdates();
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (++delivered >= numUpdates) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onProviderDisabled(String disabledProvider) {
                locationManager.removeUpdates(this);
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        }, handler.getLooper());
        return Tasks.forResult(null);
    }
}
