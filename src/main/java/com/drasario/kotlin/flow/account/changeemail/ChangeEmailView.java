/*
 * View side of the change-email flow, receiving feedback on the outcome of an email change and a
 * flag that enables or disables submission.
 */
package com.drasario.kotlin.flow.account.changeemail;

import com.drasario.kotlin.mvp.MvpView;

public interface ChangeEmailView extends MvpView {
    void showNewEmail(String email);

    void showEmailSaved();

    void showEmailError(String email);

    void showWrongPassword();

    void setSubmitEnabled(boolean isEnabled);

    void showEmailInvalid();

    void showSuccess();
}
