/*
 * Holds only success and error flags, both false by default, so data-class equality compares just
 * these two.
 */
package com.drasario.kotlin.data.models

data class ResponseReportUser(
    var success: Boolean = false,
    var error: Boolean = false)
