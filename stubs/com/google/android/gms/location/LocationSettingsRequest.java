// Stand-in for Play services' LocationSettingsRequest: the settings a check asks about (here always location itself).
package com.google.android.gms.location;

public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
