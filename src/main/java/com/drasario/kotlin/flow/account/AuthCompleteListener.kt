/*
 * Handles completion of a Firebase authentication task. On success with a user, it sends a
 * verification email and requests a forced fresh ID token, handing control to TokenResultListener.
 * Every failure path dismisses and clears the fragment's progress dialog, then, if the fragment
 * still has a context, shows one error dialog: either the exception's localized message or a
 * generic oops text tagged x703, x704 or x302 so the paths can be told apart.
 */
package com.drasario.kotlin.flow.account

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.drasario.R

/**
 * email is kept so TokenResultListener can read it through parent when it builds the link request.
 */
class AuthCompleteListener(val fragment: AccountFragment, val email: String): OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if(task.isSuccessful) {
            val result = task.result
            if(result != null) {
                result.user?.let { user ->
                    user.sendEmailVerification().addOnSuccessListener(VerificationSentListener)

                    // getIdToken(true) forces a token refresh; this listener is passed as parent
                    // so the next step can reach the fragment and email.
                    user.getIdToken(true).addOnCompleteListener(TokenResultListener(user, this))
                } ?: run {
                    fragment.progressDialog?.dismiss(true)
                    fragment.progressDialog = null
                    fragment.context?.let { context ->
                        MaterialDialog(context).show {
                            // x703: the task succeeded and has a result, but the result carries no
                            // user.
                            message(text = fragment.getString(R.string.header_oops) + " x703")
                            positiveButton(R.string.cool)
                        }
                    }
                }
            }
            else {
                fragment.progressDialog?.dismiss(true)
                fragment.progressDialog = null
                fragment.context?.let { context ->
                    MaterialDialog(context).show {
                        // x704: the task succeeded but its result is null.
                        message(text = fragment.getString(R.string.header_oops) + " x704")
                        positiveButton(R.string.cool)
                    }
                }
            }

        }
        else {

            // On success the progress dialog stays open until the link result arrives.
            fragment.progressDialog?.dismiss(true)
            fragment.progressDialog = null
            fragment.context?.let { mLocalContext ->
                task.exception?.let { mEx ->
                    val message = mEx.localizedMessage
                    message?.let { mMessage ->

                        MaterialDialog(mLocalContext).show {
                            message(text = mMessage)
                            positiveButton(R.string.cool)
                        }

                        // Returning here skips the generic x302 dialog below, so only one dialog
                        // appears.
                        return
                    }
                }
                // Reached when the failure carries no exception or the exception has no localized
                // message.
                MaterialDialog(mLocalContext).show {
                    message(text = fragment.getString(R.string.header_oops) + " x302")
                    positiveButton(R.string.cool)
                }
            }
        }
    }
}
