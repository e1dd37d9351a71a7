/*
 * Handles the forced ID-token refresh that AuthCompleteListener starts. On success it records
 * account-creation completion and the creation time in PrimitiveDataStorage, then builds a
 * LinkRequest from the user's uid, the token and the parent's email and passes it to the
 * presenter's showError, leaving the progress dialog open. A missing result or token, or a failed
 * task, dismisses and clears the progress dialog and shows an oops dialog tagged x701 or x702.
 */
package com.drasario.kotlin.flow.account

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.drasario.R
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import java.util.Date

class TokenResultListener(
        val user: FirebaseUser,
        val parent: AuthCompleteListener): OnCompleteListener<GetTokenResult> {

    override fun onComplete(task: Task<GetTokenResult>) {

        if(task.isSuccessful) {

            PrimitiveDataStorage.saveBoolean("kDidCompleteCreateAccount", true)
            // Date().time is milliseconds since the epoch, stored as a decimal string; both values
            // are written before the token is checked.
            PrimitiveDataStorage.saveString("kDateCreatedProfile", Date().time.toString())
            val result = task.result
            if(result != null) {
                val token = result.token
                if(token != null) {
                    val linkRequest = AccountModels.LinkRequest(user.uid, token, parent.email)

                    parent.fragment.getPresenter().showError(linkRequest)
                    // Returning here skips the x701 error path below.
                    return
                }
            }
            parent.fragment.progressDialog?.dismiss(true)
            parent.fragment.progressDialog = null
            parent.fragment.context?.let { context ->
                MaterialDialog(context).show {
                    message(text = parent.fragment.getString(R.string.header_oops) + " x701")
                    positiveButton(R.string.cool)
                }
            }
        }
        else {
            parent.fragment.progressDialog?.dismiss(true)
            parent.fragment.progressDialog = null
            parent.fragment.context?.let { context ->
                MaterialDialog(context).show {
                    message(text = parent.fragment.getString(R.string.header_oops) + " x702")
                    positiveButton(R.string.cool)
                }
            }
        }
    }
}
