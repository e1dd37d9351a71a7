/*
 * Drives the email log-in screen. login passes the request's uid and token to the account
 * networker and turns its callback result into a view model for the view. validateEmail starts a
 * Firebase password reset in a launched coroutine, which suspends on sendPasswordReset until a
 * Task listener resumes it. Every view call goes through the nullable view, so updates are dropped
 * while it is null.
 */
package com.drasario.kotlin.flow.loginemail

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.mvp.BasePresenter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class LogInEmailPresenter : BasePresenter<LoginEmailView>(), LoginEmailPresenter {

  override fun login(request: LogInRequest) {
    AzureFunctionsGeneralNetworker.logInAccount(request.authUid, request.authToken) {
      val logInViewModel =
          LogInViewModel(
              request.authUid, it.userId, it.sudid, it.success, it.errorDescription)
      // The uid comes from the request; the other fields come from the networker's result.
      view?.showLoginState(logInViewModel)
    }
  }

  override fun validateEmail(email: String) {
    // Only a non-blank address starts a reset; a blank one is reported as required.
    if (email.isNotBlank()) {
      launchResetPassword(email)
    } else {
      view?.showEmailRequired()
    }
  }

  private fun launchResetPassword(email: String) {
    launch {
      try {
        view?.disableLogIn()
        // Suspends until the reset task finishes. A failure is thrown here and skips showSuccess.
        sendPasswordReset(email)
        view?.showSuccess()
      } catch (e: Throwable) {
        view?.showEmailError(e.localizedMessage)
      } finally {
        // Runs after both success and failure, so the log-in button is always enabled again.
        view?.enableLogIn()
      }
    }
  }

  private class ResetSuccessListener(private val continuation: Continuation<Unit>) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
      continuation.resume(Unit)
    }

  }

  private class ResetFailureListener(private val continuation: Continuation<Unit>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
      continuation.resumeWithException(exception)
    }
  }

  /**
   * Both listeners resume the same continuation: success with Unit, failure with the task's
   * exception.
   */
  suspend fun sendPasswordReset(email: String) = suspendCoroutine<Unit> { cont ->
    FirebaseAuth.getInstance().sendPasswordResetEmail(email)
        .addOnSuccessListener(ResetSuccessListener(cont))
        .addOnFailureListener(ResetFailureListener(cont))
  }
}
