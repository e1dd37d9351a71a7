package com.drasario.kotlin.flow.locationpermissions

/**
 * Result of one field update. success copies the network response's success.
 */
data class UpdateViewModel(val fieldName: String, val success: Boolean)
