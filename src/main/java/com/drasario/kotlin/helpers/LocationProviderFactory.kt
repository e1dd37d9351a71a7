package com.drasario.kotlin.helpers

import android.content.Context
import com.drasario.kotlin.flow.users.LocationProvider
import com.google.android.gms.location.LocationServices

object LocationProviderFactory {

    /**
     * A provider of device locations through the fused location client; null without a context.
     */
    fun create(context: Context?): LocationProvider? {
        val appContext = context?.applicationContext ?: return null
        return LocationProvider { BaseLocationObserver(LocationServices.getFusedLocationProviderClient(appContext)) }
    }
}
