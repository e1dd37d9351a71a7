/*
 * Response body for a profile request: success and error flags plus a user object.
 */
package com.drasario.kotlin.data.models

data class ResponseGetProfile(
        var success: Boolean = false,
        var error: Boolean = false,
        val user: ResponseGetProfileUser = ResponseGetProfileUser())
