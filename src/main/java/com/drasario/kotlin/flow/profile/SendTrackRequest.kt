/*
 * Holds the other user's id and the chosen track's id and long name.
 */
package com.drasario.kotlin.flow.profile

data class SendTrackRequest(val otherUserId: Int,
                            val id: String,
                            val longName: String)
