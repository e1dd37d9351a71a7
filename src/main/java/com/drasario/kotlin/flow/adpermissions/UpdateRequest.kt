/*
 * Carries one account field name and its string value for an update.
 */
package com.drasario.kotlin.flow.adpermissions

data class UpdateRequest(val fieldName: String, val fieldValue: String)
