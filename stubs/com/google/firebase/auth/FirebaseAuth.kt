// Stand-in for Firebase Auth's FirebaseAuth: a sign-in service that keeps e-mail and password accounts in this process.
package com.google.firebase.auth

import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

/**
 * Accounts live as long as the process. Answers come as completed Tasks, whose listeners run on
 * the main thread. A verification mail counts as read and its link as followed as soon as it is
 * sent; a FirebaseUser sees that after reload(), as with the real service.
 */
class FirebaseAuth private constructor() {

    private val uidsByEmail = HashMap<String, String>()
    private val passwordsByUid = HashMap<String, String>()
    private val verifiedUids = HashSet<String>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /**
     * Creates the account and signs it in. Its uid is the e-mail it is created with (with a
     * "#n" suffix should an account that has since moved to another e-mail already hold it), and
     * stays when the e-mail changes.
     */
    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = normalize(email)
        val failure = when {
            !isWellFormed(key) -> FirebaseAuthInvalidCredentialsException(MALFORMED_EMAIL)
            password.length < MIN_PASSWORD_LENGTH -> FirebaseAuthInvalidCredentialsException("The password must have at least $MIN_PASSWORD_LENGTH characters.")
            uidsByEmail.containsKey(key) -> FirebaseException(EMAIL_IN_USE)
            else -> null
        }
        if (failure != null) return Tasks.forException(failure)

        var uid = key
        var suffix = 2
        while (passwordsByUid.containsKey(uid)) uid = key + "#" + suffix++
        uidsByEmail[key] = uid
        passwordsByUid[uid] = password
        return Tasks.forResult(signIn(uid))
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = normalize(email)
        if (!isWellFormed(key)) return Tasks.forException(FirebaseAuthInvalidCredentialsException(MALFORMED_EMAIL))
        val uid = uidsByEmail[key] ?: return Tasks.forException(FirebaseAuthInvalidUserException(NO_ACCOUNT))
        if (passwordsByUid[uid] != password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("The password is wrong."))
        }
        return Tasks.forResult(signIn(uid))
    }

    /**
     * Succeeds for a known e-mail; no mail leaves this machine and the password stays as it is.
     */
    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> {
        val key = normalize(email)
        if (!isWellFormed(key)) return Tasks.forException(FirebaseAuthInvalidCredentialsException(MALFORMED_EMAIL))
        if (!uidsByEmail.containsKey(key)) return Tasks.forException(FirebaseAuthInvalidUserException(NO_ACCOUNT))
        return Tasks.forResult(null)
    }

    fun signOut() {
        currentUser = null
    }

    @Synchronized
    internal fun isEmailVerified(uid: String): Boolean = verifiedUids.contains(uid)

    @Synchronized
    internal fun markEmailVerified(uid: String) {
        verifiedUids.add(uid)
    }

    /**
     * Moves the account to the new e-mail; the failure, if any, is returned. A changed address
     * is no longer verified.
     */
    @Synchronized
    internal fun changeEmail(uid: String, email: String): Exception? {
        val key = normalize(email)
        val owner = uidsByEmail[key]
        return when {
            !isWellFormed(key) -> FirebaseAuthInvalidCredentialsException(MALFORMED_EMAIL)
            owner == uid -> null
            owner != null -> FirebaseException(EMAIL_IN_USE)
            !passwordsByUid.containsKey(uid) -> FirebaseAuthInvalidUserException(NO_ACCOUNT)
            else -> {
                uidsByEmail.values.remove(uid)
                uidsByEmail[key] = uid
                verifiedUids.remove(uid)
                null
            }
        }
    }

    private fun signIn(uid: String): AuthResult {
        val user = FirebaseUser(uid, verifiedUids.contains(uid))
        currentUser = user
        return AuthResult(user)
    }

    private fun normalize(email: String): String = email.trim().lowercase()

    private fun isWellFormed(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    companion object {
        private const val MIN_PASSWORD_LENGTH = 6
        private const val MALFORMED_EMAIL = "The e-mail address is not well formed."
        private const val NO_ACCOUNT = "No account has this e-mail address."
        private const val EMAIL_IN_USE = "Another account already has this e-mail address."

        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
