// Stand-in for Play services' SettingsClient: reads the location settings from the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Answers the state of the GPS and network providers (usable when location is on and they are enabled). */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean on = locationManager.isLocationEnabled();
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(
                on && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                on && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))));
    }
}
