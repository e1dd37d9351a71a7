/*
 * Confirms the password by signing in to Firebase with the stored email, then changes the current
 * user's email and saves it locally. requestEmailChange runs in a launched coroutine and suspends
 * in verifyPassword until the sign-in listener resumes it. Each path through applyNewEmail
 * re-enables submit before it reports.
 */
package com.drasario.kotlin.flow.account.changeemail

import com.google.firebase.auth.FirebaseAuth
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChangeEmailPresenter : BasePresenter<ChangeEmailView>(), ChangeEmailPresenter2 {
override fun loadCurrentEmail() {
view?.showNewEmail(AccountApplication.getRegisteredDigitsEmail())
}
override fun requestEmailChange(newEmail: String, password: String) {
launch {
// first check for old email available
if (AccountApplication.getRegisteredDigitsEmail().isNullOrBlank()) {
view?.showEmailSaved()
} else {
val signInResult = verifyPassword(password)
if (!signInResult) {
view?.showWrongPassword()
} else {
applyNewEmail(newEmail)
}
}
}
}
// check if password match
private suspend fun verifyPassword(password: String?) = suspendCoroutine<Boolean> { continuation ->
if (password.isNullOrEmpty()) {
// A null or empty password resolves to false with no network call, which leads to
// showWrongPassword.
continuation.resume(false)
} else {
// Any failed sign-in task, including a network error, resumes with false and is reported as a
// wrong password.
FirebaseAuth.getInstance().signInWithEmailAndPassword(AccountApplication.getRegisteredDigitsEmail(), password)
.addOnCompleteListener { task -> continuation.resume(task.isSuccessful) }
}
}
private fun applyNewEmail(newEmail: String?) {
view?.setSubmitEnabled(false)
val firebaseUser = FirebaseAuth.getInstance().currentUser
if (firebaseUser != null) {
if (newEmail.isNullOrEmpty()) {
view?.setSubmitEnabled(true)
view?.showEmailInvalid()
} else {
firebaseUser.updateEmail(newEmail).addOnCompleteListener { task ->
view?.setSubmitEnabled(true)
if (task.isSuccessful) {
// The local copy changes only after Firebase succeeds, so later loadCurrentEmail calls show the
// new address.
AccountApplication.setRegisteredDigitsEmail(newEmail)
view?.showSuccess()
} else {
if (task.exception != null) {
// Uses the exception's localized message when there is one. Otherwise a generic message ending in
// x598 is shown, unlike x588 for a missing user.
view?.showEmailError(task.exception!!.localizedMessage)
} else {
view?.showEmailError(WapoApplication.context().getString(R.string.label_try_later) + " x598")
}
}
}
}
} else {
view?.setSubmitEnabled(true)
view?.showEmailError(WapoApplication.context().getString(R.string.label_try_later) + " x588")
}
}
}
