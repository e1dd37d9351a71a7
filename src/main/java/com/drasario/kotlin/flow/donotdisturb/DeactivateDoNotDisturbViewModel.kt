/*
 * Holds a deactivation outcome: a success flag and error text, defaulting to false and empty.
 */
package com.drasario.kotlin.flow.donotdisturb

data class DeactivateDoNotDisturbViewModel(
        val success: Boolean = false,
        val errorDescription: String = "")
{
	override fun toString(): String {
		return "DeactivateDoNotDisturb_ViewModel(success=$success, errorDescription=$errorDescription)"
	}
}
