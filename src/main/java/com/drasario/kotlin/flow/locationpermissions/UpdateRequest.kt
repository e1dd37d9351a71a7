/*
 * Holds one account field name and its value, both as strings.
 */
package com.drasario.kotlin.flow.locationpermissions

data class UpdateRequest(val fieldName: String, val fieldValue: String)
