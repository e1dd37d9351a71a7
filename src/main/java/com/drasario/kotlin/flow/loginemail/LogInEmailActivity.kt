/*
 * Signs a user in with email and password, first through Firebase Authentication and then through
 * the app's own login call made by the presenter. A click on the log-in button validates the two
 * fields, disables the button and starts the Firebase sign-in. SignInListener takes that result
 * and requests a fresh ID token, and TokenListener passes the user's uid and token to the
 * presenter's login. The view callback showLoginState receives the outcome, stores the account
 * data, starts syncs and replaces the task with AdPermissionsActivity. Password reset goes to the
 * presenter's validateEmail, and the other view callbacks only show dialogs.
 */
package com.drasario.kotlin.flow.loginemail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.flow.adpermissions.AdPermissionsActivity
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.BaseMvpActivity

import kotlinx.android.synthetic.main.activity_log_in_by_email.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogInEmailActivity : BaseMvpActivity<LoginEmailView, LoginEmailPresenter>(), LoginEmailView {

    /**
     * Handed out through getPresenter, which TokenListener uses to reach login.
     */
    private val presenter: LoginEmailPresenter = LogInEmailPresenter()
    /**
     * Set in onCreate before the click listeners are attached, so attemptLogIn finds it set
     * whenever a click arrives.
     */
    private var auth: FirebaseAuth? = null

    /**
     * Second step of the sign-in chain. It holds no activity reference of its own and reaches the
     * activity through the SignInListener that created it.
     */
    private class TokenListener(private val user: FirebaseUser, private val signInListener: SignInListener) : OnCompleteListener<GetTokenResult?> {

        override fun onComplete(task: Task<GetTokenResult?>) {
            if (task.isSuccessful) {
                val token = task.result?.token
                // A successful task can still carry a null token. In that case no login call is
                // made, the button is re-enabled and an error dialog is shown.
                token?.let {
                    signInListener.activity.getPresenter().login(LogInRequest(user.uid, it))
                } ?: MaterialDialog(signInListener.activity).show {
                    signInListener.activity.enableLogIn()
                    // The failure dialogs show the same message and differ only in the appended
                    // suffix, x801 to x804 across both listeners.
                    message(text = signInListener.activity.getString(2131886532) + ". x801")
                    positiveButton(2131886538)
                }
            } else {
                // The token request failed, so the button is re-enabled before the dialog, as
                // handleSignInError also does.
                signInListener.activity.enableLogIn()
                MaterialDialog(signInListener.activity).show {
                    message(text = signInListener.activity.getString(2131886532) + ". x802")
                    positiveButton(2131886538)
                }
            }
        }
    }

    /**
     * First step of the chain. It receives the Firebase email/password sign-in result and exposes
     * the activity so TokenListener can use it.
     */
    private class SignInListener(val activity: LogInEmailActivity) : OnCompleteListener<AuthResult?> {
        override fun onComplete(task: Task<AuthResult?>) {
            if (task.isSuccessful) {
                // getIdToken(true) forces a token refresh instead of returning a cached token. A
                // null result or a null user ends in a dialog with its own suffix.
                task.result?.let { authResult ->
                    authResult.user?.let { user ->
                        user.getIdToken(true).addOnCompleteListener(TokenListener(user, this))
                    } ?: MaterialDialog(activity).show {
                        message(text = activity.getString(2131886532) + ". x803")
                        positiveButton(2131886538)
                    }
                } ?: MaterialDialog(activity).show {
                    message(text = activity.getString(2131886532) + ". x804")
                    positiveButton(2131886538)
                }
            } else {
                // Failures are passed through the companion to handleSignInError, which maps
                // exception types to dialogs.
                forwardSignInError(activity, task.exception)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_in_by_email)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(2131886654)

        // Must be assigned before setupListeners so that a log-in click always finds the auth
        // instance.
        auth = FirebaseAuth.getInstance()
        setupListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in onCreate, closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    // Error message when the field is empty, null otherwise
    private fun validateEmail(): Any? {
        return if (etEmailField.text.toString().trim().isBlank()) this@LogInEmailActivity.getString(2131886662) else null
    }

    // Error message when the field is empty, null otherwise
    private fun validatePassword(): Any? {
        return if (etPasswordField.text.toString().trim().isBlank()) this@LogInEmailActivity.getString(R.string.migrate_empty_password) else null
    }

    private fun handleSignInError(e: Exception?) {
        // The log-in button is enabled again before any error dialog appears.
        enableLogIn()
        // Cases are checked in order. An unknown user gets a plain dialog, and invalid credentials
        // get a dialog with a reset-password button. Any other exception shows its localized
        // message. A null exception also reaches else, where the dialog text becomes the string
        // "null".
        when (e) {
            is FirebaseAuthInvalidUserException -> {
                val errorCode = getString(2131886658)
                showErrorDialog(errorCode, false)
            }
            is FirebaseAuthInvalidCredentialsException -> {
                val errorCode = getString(2131886660)
                showErrorDialog(errorCode, true)
            }
            else -> showErrorDialog(e?.localizedMessage.toString(), false)
        }
    }

    private fun attemptLogIn() {
        // The elvis chain checks the email first and checks the password only when the email
        // passes, so at most one message is shown. For example, with both fields blank only the
        // email message appears.
        val errorMessage = validateEmail() as String?
                ?: validatePassword() as String?
        if (errorMessage != null) {
            MaterialDialog(this).show {
                message(text = errorMessage)
                positiveButton(2131886538)
            }
            return
        }

        // The button stays disabled while a sign-in is pending. It is re-enabled by
        // handleSignInError, TokenListener or showLoginState.
        disableLogIn()

        // Both fields are trimmed, which matches the blank checks above. SignInListener handles
        // completion.
        auth?.signInWithEmailAndPassword(etEmailField.text.toString().trim(), etPasswordField.text.toString().trim())?.addOnCompleteListener(SignInListener(this@LogInEmailActivity))
    }

    override fun showEmailRequired() {
        MaterialDialog(this).show {
            message(2131886662)
            positiveButton(2131886538)
        }
    }

    private fun requestPasswordReset() {
        val emailAddress = etEmailField.text.toString()
        // Validation and the reset request are left to the presenter. Only the raw field text is
        // passed, and unlike attemptLogIn it is not trimmed.
        getPresenter().validateEmail(emailAddress)
    }

    override fun showEmailError(msg: String) {
        MaterialDialog(this).show {
            message(text = msg)
            positiveButton(2131886538)
        }
    }

    override fun disableLogIn() {
        PermissionHelper.disableView(btnLogIn)
    }


    /**
     * errorCode is the text shown in the dialog. With showResetPassword set, a neutral button
     * enters the same reset flow as the reset-password link.
     */
    private fun showErrorDialog(errorCode: String, showResetPassword: Boolean) {
        if (showResetPassword) {
            MaterialDialog(this).show {
                message(text = errorCode)
                neutralButton(2131886652) {
                    onResetPasswordClicked(this@LogInEmailActivity)
                }
                positiveButton(2131886661)
            }
        } else {
            MaterialDialog(this).show {
                message(text = errorCode)
                positiveButton(2131886661)
            }
        }
    }

    override fun enableLogIn() {
        PermissionHelper.enableView(btnLogIn)
    }

    override fun showSuccess() {
        MaterialDialog(this).show {
            message(2131886657)
            positiveButton(2131886538)
        }
    }

    override fun getPresenter(): LoginEmailPresenter {
        return presenter
    }

    override fun showLoginState(viewModel: LogInViewModel) {
        // Runs on the main dispatcher, so the button and dialogs are touched on the UI thread
        // whichever thread delivers the view model.
        GlobalScope.launch(Dispatchers.Main) {
            enableLogIn()

            // Success also needs a positive userId; successful alone is not enough.
            if (viewModel.successful && viewModel.userId > 0) {
                PrimitiveDataStorage.saveString("kDigitsUserId", viewModel.authUid)
                PrimitiveDataStorage.saveBoolean("kDidCompleteCreateAccount", true)
                // The email stored is the field text as typed, without trimming.
                AccountApplication.setRegisteredDigitsEmail(etEmailField.text.toString())
                AccountApplication.setAccountId(viewModel.userId)
                AccountApplication.udidSecure = viewModel.sudid

                // The server check runs only from the restore callback. Neither sync, nor the
                // do-not-disturb call below, is awaited, so the screen finishes right away.
                SubscriptionsApplication.restoreSubscriptionsThenSyncToServer {
                    SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally {

                    }
                }

                AzureFunctionsGeneralNetworker.deactivateDoNotDisturb {

                }

                finish()
                val intent = Intent(this@LogInEmailActivity, AdPermissionsActivity::class.java)
                // CLEAR_TASK together with NEW_TASK clears the existing task, so going back from
                // AdPermissionsActivity does not return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else if (viewModel.errorDescription == "userShouldRegister") {
                MaterialDialog(this@LogInEmailActivity).show {
                    message(2131886659)
                    positiveButton(2131886538)
                }
            } else {
                MaterialDialog(this@LogInEmailActivity).show {
                    message(text = getString(2131886532) + ". x743. " + viewModel.errorDescription)
                    positiveButton(2131886538)
                }
            }
        }
    }

    private fun setupListeners() {
        // Both clicks go through companion functions that call back into private methods of this
        // activity.
        tvLoginResetPassword.setOnClickListener { onResetPasswordClicked(this@LogInEmailActivity) }
        btnLogIn.setOnClickListener { onLogInClicked(this@LogInEmailActivity) }
    }

    companion object {

        /**
         * Each companion function forwards to one private member of the given activity and adds no
         * logic of its own.
         */
        private fun forwardSignInError(activity: LogInEmailActivity, e: Exception?) {
            activity.handleSignInError(e)
        }

        private fun onResetPasswordClicked(activity: LogInEmailActivity) {
            activity.requestPasswordReset()
        }

        private fun onLogInClicked(activity: LogInEmailActivity) {
            activity.attemptLogIn()
        }

    }

}
