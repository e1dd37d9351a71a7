package com.drasario.kotlin.helpers

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.drasario.kotlin.AccountApplication

/**
 * Adapts Play Services callbacks to FreshLocationRequestResponse. errorMessage is always "" here;
 * the waterfall adds its own reason when a step fails.
 */
internal class FreshLocationCallback(private val callback: (BaseLocationObserver.FreshLocationRequestResponse) -> Unit): LocationCallback() {
    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
        // An unavailable or null report is treated as failure. The waterfall then moves to the
        // next priority instead of waiting for a result.
        if (locationAvailability != null && !locationAvailability.isLocationAvailable) {

            // this is necessary if location is turned off during the
            // update process, so that the emitter does not wait forever
            // for a location result.
            callback(BaseLocationObserver.FreshLocationRequestResponse(null, ""))
        } else {
            if (locationAvailability == null) {

                // this is necessary if location is turned off during the
                // update process, so that the emitter does not wait forever
                // for a location result.
                callback(BaseLocationObserver.FreshLocationRequestResponse(null, ""))
            } else {
                // good to go
            }
        }
    }

    override fun onLocationResult(locationResult: LocationResult?) {
        if (locationResult == null) {
            // this is necessary if location is turned off during the
            // update process, so that the emitter does not wait forever
            // for a location result.
            callback(BaseLocationObserver.FreshLocationRequestResponse(null, ""))
        } else {
            // Only the first entry of the batch is used. It is stored in AccountApplication before
            // the callback, so it is set before the emitter sees it.
            if (locationResult.locations.size > 0) {
                val firstLocation = locationResult.locations[0]

                // set user location in singleton, so it is globally accessible
                AccountApplication.setUserLocation(firstLocation)

                callback(BaseLocationObserver.FreshLocationRequestResponse(locationResult.locations[0], ""))
            } else {
                // this is necessary if location is turned off during the
                // update process, so that the emitter does not wait forever
                // for a location result.
                callback(BaseLocationObserver.FreshLocationRequestResponse(null, ""))
            }
        }
    }
}
