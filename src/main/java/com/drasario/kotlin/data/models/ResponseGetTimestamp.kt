/*
 * Wraps one Long timestampMs value, zero by default, with no success or error flags.
 */
package com.drasario.kotlin.data.models

data class ResponseGetTimestamp(
    var timestampMs: Long = 0L,
)
