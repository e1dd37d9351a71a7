// Stand-in for Firebase Auth's FirebaseUser: a signed-in account of the in-process sign-in service.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, emailVerified: Boolean) {

    /**
     * As of sign-in or the last reload().
     */
    var isEmailVerified: Boolean = emailVerified
        private set

    private var token: String? = null

    /**
     * A new opaque token when forced or when none was handed out yet, else the last one.
     */
    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh || token == null) {
            token = UUID.randomUUID().toString()
        }
        return Tasks.forResult(GetTokenResult(token))
    }

    fun sendEmailVerification(): Task<Void> {
        FirebaseAuth.getInstance().markEmailVerified(uid)
        return Tasks.forResult(null)
    }

    fun reload(): Task<Void> {
        isEmailVerified = FirebaseAuth.getInstance().isEmailVerified(uid)
        return Tasks.forResult(null)
    }

    fun updateEmail(email: String): Task<Void> {
        val failure = FirebaseAuth.getInstance().changeEmail(uid, email)
        if (failure != null) return Tasks.forException(failure)
        isEmailVerified = false
        return Tasks.forResult(null)
    }
}
