/*
 * Reports a failed location task to the emitter as an error whose message is "xLoc4." followed by
 * the exception message in brackets.
 */
package com.drasario.kotlin.helpers

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.ObservableEmitter

internal class LocationFailureListener(private val emitter: ObservableEmitter<Location>): OnFailureListener {
    override fun onFailure(e: Exception) {
        emitter.onError(Exception("xLoc4. [${e.message}]"))
    }
}
