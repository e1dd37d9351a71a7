/*
 * Upload progress percentage, which defaults to -1.0 when no value is given.
 */
package com.drasario.kotlin.flow.conversation

data class UploadMediaProgressViewModel(
        val progressPercentage: Double = -1.0)
