/*
 * Holds only success and error flags, both false by default, and nothing else.
 */
package com.drasario.kotlin.data.models

data class ResponseGetRecordFffaStat(
    var success: Boolean = false,
    var error: Boolean = false,
)
