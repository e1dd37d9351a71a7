package com.drasario.kotlin.flow.locationpermissions

/**
 * Result of one field update. success copies the network response's isSuccess.
 */
data class UpdateViewModel(val fieldName: String, val success: Boolean)
