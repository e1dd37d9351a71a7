/*
 * Holds an activation outcome: a success flag and error text, defaulting to false and empty.
 */
package com.drasario.kotlin.flow.donotdisturb

data class ActivateDoNotDisturbViewModel(
        val success: Boolean = false,
        val errorDescription: String = ""
) {
	override fun toString(): String {
		return "ActivateDoNotDisturb_ViewModel(success=$success, errorDescription=$errorDescription)"
	}
}
