/*
 * Reports which account field was updated and whether that succeeded.
 */
package com.drasario.kotlin.flow.adpermissions

data class UpdateViewModel(val fieldName: String, val success: Boolean)
