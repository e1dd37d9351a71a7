/*
 * Supplies the device location to an RxJava Observable. On subscribe it asks the fused client
 * whether a location is available; if so it emits the last known location, otherwise it runs a
 * waterfall of single fresh requests from the highest to the lowest power priority and emits the
 * first location found. Both paths store the location through AccountApplication.setUserLocation,
 * the fresh path inside FreshLocationCallback. Failures reach onError with messages starting
 * "xLoc" and a number naming the failed step.
 */
package com.drasario.kotlin.helpers

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.drasario.kotlin.AccountApplication
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import timber.log.Timber

/**
 * The same client serves the availability check, the last location and every fresh request.
 */
class BaseLocationObserver(private val fusedLocationClient: FusedLocationProviderClient): ObservableOnSubscribe<Location> {

    /**
     * location is null when nothing was obtained; errorMessage stays empty except when the
     * waterfall gives up after all four priorities.
     */
    data class FreshLocationRequestResponse(
        val location: Location?,
        val errorMessage: String
    )

    /**
     * Requests one update at the given priority and passes the outcome to callback through
     * FreshLocationCallback; errorMessage is only logged, to show which waterfall step began the
     * request.
     */
    private fun makeFreshLocationRequest(errorMessage: String, priority: Int, callback: ((FreshLocationRequestResponse) -> Unit)) {
        Timber.e("LocationIssues -> makeFreshLocationRequest ($errorMessage)")

        /**
         * setNumUpdates(1) ends the request after one location is delivered.
         */
        val locationRequest = LocationRequest.create()
            .setPriority(priority)
            .setNumUpdates(1)
            .setInterval(0)

        val freshLocationCallback = FreshLocationCallback(callback)

        val looper: Looper? = null

        fusedLocationClient.requestLocationUpdates(
            locationRequest, freshLocationCallback, looper)
    }

    /**
     * Each request starts only after the previous one reported a null location, in the order high
     * accuracy, balanced power, low power, no power. For example, if high accuracy gives null and
     * balanced power gives a location, two requests run and callback gets the balanced location
     * with an empty message.
     */
    private fun makeFreshLocationRequestFullWaterfallOfAccuracies(callback: ((FreshLocationRequestResponse) -> Unit)) {
        makeFreshLocationRequest("(1)lastKnownLocation.isLocationAvailable==false", LocationRequest.PRIORITY_HIGH_ACCURACY) { freshLocationRequestResponseHighAccuracy ->
            if (freshLocationRequestResponseHighAccuracy.location == null) {
                makeFreshLocationRequest("(2)highAccuracyFailed", LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY) { freshLocationRequestResponseBalancedPowerAccuracy ->
                    if (freshLocationRequestResponseBalancedPowerAccuracy.location == null) {
                        makeFreshLocationRequest("(3)balancedPowerAccuracyFailed", LocationRequest.PRIORITY_LOW_POWER) { freshLocationRequestResponseLowPower ->
                            if (freshLocationRequestResponseLowPower.location == null) {
                                makeFreshLocationRequest("(4)lowPowerAccuracyFailed", LocationRequest.PRIORITY_NO_POWER) { freshLocationRequestResponseNoPower ->
                                    if (freshLocationRequestResponseNoPower.location == null) {
                                        // All four failed; subscribe wraps this, so the subscriber
                                        // sees "xLoc3. [xLoc4.
                                        // freshLocationRequestsAllAccuraciesFailed]".
                                        callback(
                                            FreshLocationRequestResponse(
                                                null,
                                                "xLoc4. freshLocationRequestsAllAccuraciesFailed"
                                            )
                                        )
                                    } else {
                                        // we have a location, woohoo!
                                        callback(
                                            FreshLocationRequestResponse(
                                                freshLocationRequestResponseNoPower.location,
                                                ""
                                            )
                                        )
                                    }
                                }
                            } else {
                                // we have a low power location, woohoo!
                                callback(
                                    FreshLocationRequestResponse(
                                        freshLocationRequestResponseLowPower.location,
                                        ""
                                    )
                                )
                            }
                        }
                    } else {
                        // we have a balanced power accuracy position, woohoo!
                        callback(
                            FreshLocationRequestResponse(
                                freshLocationRequestResponseBalancedPowerAccuracy.location,
                                ""
                            )
                        )
                    }
                }
            } else {
                // we have a high accuracy location, woohoo!
                callback(
                    FreshLocationRequestResponse(
                        freshLocationRequestResponseHighAccuracy.location,
                        ""
                    )
                )
            }
        }
    }

    /**
     * Returns at once; results reach the emitter later from task listeners and location callbacks.
     */
    override fun subscribe(emitter: ObservableEmitter<Location>) {

        // A failure of this availability task goes to LocationFailureListener, which reports it as
        // "xLoc4" with the exception message.
        fusedLocationClient
            .locationAvailability
            .addOnSuccessListener { locationAvailability ->

                // check if the last known location is available
                if (locationAvailability.isLocationAvailable) {

                    // make a request to get the last known location
                    fusedLocationClient.lastLocation
                        .addOnSuccessListener { successfullyRetrievedLocation->
                            if (successfullyRetrievedLocation != null) {
                                // set the user location in the application class so it is accessible from everywhere
                                AccountApplication.setUserLocation(successfullyRetrievedLocation)

                                // emit the retrieved location
                                emitter.onNext(successfullyRetrievedLocation)
                            } else {
                                // no location could be retrieved
                                if (!emitter.isDisposed) {
                                    // A null last location despite the availability flag is
                                    // reported as "xLoc1" without trying fresh requests; disposal
                                    // is checked first because onError on a disposed emitter is
                                    // passed to RxJavaPlugins as an undeliverable error.
                                    emitter.onError(Exception("xLoc1"))
                                }
                            }
                        }
                        .addOnFailureListener { e: Exception ->
                            if (!emitter.isDisposed) {
                                // The task's exception message is kept inside the brackets.
                                emitter.onError(Exception("xLoc2. [${e.message}]"))
                            }
                        }
                } else {
                    // act as if the last known location returned null, to basically go down the highest
                    // accuracy route available
                    makeFreshLocationRequestFullWaterfallOfAccuracies { freshLocationRequest: FreshLocationRequestResponse ->
                        if (freshLocationRequest.location == null) {
                            if (!emitter.isDisposed) {
                                // The waterfall's own error message ends up inside the brackets.
                                emitter.onError(Exception("xLoc3. [${freshLocationRequest.errorMessage}]"))
                            }
                        } else {
                            emitter.onNext(freshLocationRequest.location)
                        }
                    }
                }
            }
            .addOnFailureListener(
                LocationFailureListener(emitter))
    }

}
