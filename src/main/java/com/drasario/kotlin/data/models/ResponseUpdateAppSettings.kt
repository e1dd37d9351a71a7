/*
 * Carries success and error flags plus an updated flag, all three false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseUpdateAppSettings(
    var success: Boolean = false,
    var error: Boolean = false,
    var didUpdateAppSettings: Boolean = false
)
