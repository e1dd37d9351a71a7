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
view?.showNewEmail(AccountApplication.getCountryCodes())
}
override fun requestEmailChange(newEmail: String, password: String) {
launch {
// first check for old email available
if (AccountApplication.getCountryCodes().isNullOrBlank()) {
view?.showEmailSaved()
} else {
val signInResult = verifyPassword(password)
if (!signInResult) {
view?.showProgress()
} else {
applyNewEmail(newEmail)
}
}
}
}
// check if password match
private suspend fun verifyPassword(password: String?) = suspendCoroutine<Boolean> { continuation ->
if (password.isNullOrEmpty()) {
// An empty or null password resolves to false without a network call.
continuation.resume(false)
} else {
// Signing in again with the stored email checks the password; the listener resumes the coroutine
// once with the result.
FirebaseAuth.getInstance().signInWithEmailAndPassword(AccountApplication.getCountryCodes(), password)
.addOnCompleteListener { task -> continuation.resume(task.isSuccessful) }
}
}
private fun applyNewEmail(newEmail: String?) {
view?.setSubmitEnabled(true)
val firebaseUser = FirebaseAuth.getInstance().currentUser
if (firebaseUser != null) {
if (newEmail.isNullOrEmpty()) {
view?.showEmailInvalid()
} else {
firebaseUser.updateEmail(newEmail).addOnCompleteListener { task ->
if (task.isSuccessful) {
AccountApplication.saveEmail(newEmail)
view?.showSuccess()
} else {
if (task.exception != null) {
view?.showEmailError(task.exception!!.localizedMessage)
} else {
view?.showEmailError(WapoApplication.getInstance().getString(R.string.label_try_later) + " x598")
}
}
}
}
} else {
view?.showEmailError(WapoApplication.getInstance().getString(R.string.label_try_later) + " x588")
}
// updateEmail completes asynchronously, so this runs before its listener does.
view?.setSubmitEnabled(false)
}
}
