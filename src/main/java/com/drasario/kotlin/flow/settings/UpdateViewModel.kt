/*
 * Holds the result of one account update: the field and its success.
 */
package com.drasario.kotlin.flow.settings

data class UpdateViewModel(val fieldName: String, val success: Boolean)
