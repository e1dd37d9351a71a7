/*
 * When the verification email is sent successfully, tells AccountApplication to mark it as sent.
 */
package com.drasario.kotlin.flow.account

import com.google.android.gms.tasks.OnSuccessListener
import com.drasario.kotlin.AccountApplication

object VerificationSentListener: OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {

        AccountApplication.markEmailVerificationSent()
    }
}
