/*
 * A function object taking the do-not-disturb activation response; invoke forwards it to a private
 * handler that leaves it unprocessed.
 */
package com.drasario.kotlin.flow.account

import com.drasario.kotlin.data.models.ResponseActivateDoNotDisturb

object ActivateDoNotDisturbCallback: (ResponseActivateDoNotDisturb) -> Unit {

    override fun invoke(response: ResponseActivateDoNotDisturb) {
        handleProfileUpdate(response)
    }

    private fun handleProfileUpdate(response: ResponseActivateDoNotDisturb) {
        // The response needs no handling
    }
}
