/*
 * Modes of the PIN screen: set up, enter, change and wrong password.
 */
package com.drasario.kotlin.flow.pin

class PinModels {

    enum class PinViewType {
        SETUP_PASS_MODE,
        ENTER_PASS_MODE,
        CHANGE_PASS_MODE,
        WRONG_PASSWORD_MODE
    }
}
