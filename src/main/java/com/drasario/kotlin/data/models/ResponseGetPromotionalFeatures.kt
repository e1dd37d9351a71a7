/*
 * Carries success and error flags plus two unlimited-feature flags, all false by default.
 */
package com.drasario.kotlin.data.models

data class ResponseGetPromotionalFeatures(

    var success: Boolean = false,
    var error: Boolean = false,

    var nearestGridUnlimited: Boolean = false,
    var travelModeUnlimited: Boolean = false

)
