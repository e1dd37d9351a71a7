// Stand-in for Play services' LocationSettingsResponse: the answer of a location settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    private final LocationSettingsStates locationSettingsStates;

    LocationSettingsResponse(LocationSettingsStates locationSettingsStates) {
        this.locationSettingsStates = locationSettingsStates;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return locationSettingsStates;
    }
}
