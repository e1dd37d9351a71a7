/*
 * Holds one account field name and its value as text.
 */
package com.drasario.kotlin.flow.settings

data class UpdateRequest(val fieldName: String, val fieldValue: String)
