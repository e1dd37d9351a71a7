/*
 * Reports whether sending a track worked, with an optional error.
 */
package com.drasario.kotlin.flow.profile

data class SendTrackViewModel(val success: Boolean, val errorDescription: String?)
