/*
 * Carries success and error flags plus whether do-not-disturb was activated.
 */
package com.drasario.kotlin.data.models

data class ResponseActivateDoNotDisturb(

    var success: Boolean = false,
    var error: Boolean = false,

    var didActivateDoNotDisturb: Boolean = false

)
