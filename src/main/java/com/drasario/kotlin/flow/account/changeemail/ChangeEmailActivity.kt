/*
 * Runs the change-email screen. It shows the stored email, collects a password and a new email,
 * and passes the confirm tap to the presenter. The presenter reports back through the
 * ChangeEmailView callbacks below. setSubmitEnabled swaps the confirm button with a progress bar
 * while a request runs. Each outcome opens a dialog, and on success a ChangeEmailContract event
 * goes out on the Bus and tapping OK finishes the activity.
 */
package com.drasario.kotlin.flow.account.changeemail

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.helpers.gone
import com.drasario.kotlin.helpers.visible
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_change_email.*

class ChangeEmailActivity : BaseMvpActivity<ChangeEmailView, ChangeEmailPresenter2>(), ChangeEmailView {

    // Created once per activity instance. getPresenter returns this same object, so calls made
    // here and by BaseMvpActivity reach one presenter.
    private val presenter: ChangeEmailPresenter2 = ChangeEmailPresenter()

    override fun getPresenter(): ChangeEmailPresenter2 {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        setupListeners()
        // Comes after setContentView and setupListeners, so the synchronous showNewEmail callback
        // can already fill etCurrentEmail.
        presenter.loadCurrentEmail()
    }

    private fun setupListeners() {
        etPasswordField.requestFocus()
        // The holder row works as a larger tap target: it moves focus into the field and asks for
        // the keyboard, a request the system may decline under SHOW_IMPLICIT.
        clPasswordFieldHolder.setOnClickListener {
            etPasswordField.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etPasswordField, InputMethodManager.SHOW_IMPLICIT)
        }


        clNewEmailFieldHolder.setOnClickListener {
            etNewEmailField.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etNewEmailField, InputMethodManager.SHOW_IMPLICIT)
        }

        btnChangeEmailConfirm.setOnClickListener {
            // Field text goes through unchecked; the presenter handles an empty password or email.
            // Arguments are new email first, then password.
            presenter.requestEmailChange(etNewEmailField.text.toString(), etPasswordField.text.toString())
        }
    }

    // With false, the button is hidden behind the progress bar, so no second request can be sent
    // while the update runs. The presenter sets it back to true before it reports any result of
    // the update.
    override fun setSubmitEnabled(enable: Boolean) {
        if(enable) {
            gone(pbChangeEmail)
            visible(btnChangeEmailConfirm)
        } else {
            visible(pbChangeEmail)
            gone(btnChangeEmailConfirm)
        }
    }

    override fun showNewEmail(email: String) {
        etCurrentEmail.setText(email)
    }

    override fun showEmailInvalid() {
        MaterialDialog(this).show {
            message(R.string.label_email_invalid)
            positiveButton(R.string.action_ok)
        }
    }

    override fun showEmailError(errorMessage: String) {
        MaterialDialog(this).show {
            message(text = errorMessage)
            positiveButton(R.string.action_ok)
        }
    }

    override fun showSuccess() {
        MaterialDialog(this).show {
            message(R.string.label_email_changed)
            // The activity closes only when OK is tapped, not when the dialog appears.
            positiveButton(R.string.action_ok) { finish() }
        }
        // The event is sent as soon as the dialog is shown, before the user dismisses it.
        Bus.send(ChangeEmailContract())
    }

    override fun showWrongPassword() {
        MaterialDialog(this).show {
            message(R.string.label_activity_progress)
            positiveButton(R.string.action_ok)
        }
    }

    override fun showEmailSaved() {
        MaterialDialog(this).show {
            message(R.string.label_email_invalid)
            positiveButton(R.string.action_ok)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Matches the Up arrow enabled in onCreate and treats it as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
