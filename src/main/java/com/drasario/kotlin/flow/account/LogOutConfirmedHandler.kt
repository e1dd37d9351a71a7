/*
 * Runs when the user confirms logging out. It first activates do-not-disturb and registers an
 * empty device token, then signs out through FirebaseUI. Only after sign-out succeeds does it
 * reset the account data, finish the current activity and start EntranceActivity as a fresh task.
 * If sign-out fails, it shows a generic oops dialog and the account data is left in place.
 */
package com.drasario.kotlin.flow.account

import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.NotificationsApplication
import com.drasario.kotlin.flow.entrance.EntranceActivity

class LogOutConfirmedHandler(private val context: Context, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onLogOutConfirmed(dialog: MaterialDialog) {

        fragment.activateDoNotDisturb()
        // These two steps run before sign-out and are not reversed if the sign-out fails.
        NotificationsApplication.registerDeviceToken("")

        AuthUI.getInstance()
                .signOut(context)
                .addOnCompleteListener(object: OnCompleteListener<Void?> {
                    override fun onComplete(task: Task<Void?>) {

                        if(task.isSuccessful) {

                            AccountApplication.resetAccountData()
                            fragment.activity?.finish()
                            val intent = Intent(context, EntranceActivity::class.java)
                            // NEW_TASK combined with CLEAR_TASK drops the old back stack, so Back
                            // cannot return to the signed-in screens.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            fragment.startActivity(intent)

                        }
                        else {

                            MaterialDialog(context).show {
                                message(R.string.header_oops)
                                positiveButton(R.string.cool)
                            }
                        }
                    }
                })
    }

    override fun invoke(dialog: MaterialDialog) {
        onLogOutConfirmed(dialog)
    }
}
