/*
 * Carries success and error flags with an error message that defaults to empty.
 */
package com.drasario.kotlin.data.models

data class ResponseInsertQueue(

    var success: Boolean = false,
    var error: Boolean = false,
    var errorMessage: String = ""

)
