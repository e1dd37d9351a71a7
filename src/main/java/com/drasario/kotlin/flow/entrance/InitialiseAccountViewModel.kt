/*
 * Carries an account-initialisation result from the presenter to the entrance screen.
 */
package com.drasario.kotlin.flow.entrance

data class InitialiseAccountViewModel(val userId: Int, val sudid: String, val successful: Boolean, val errorDescription: String)
