/*
 * Change-email presenter that loads the current address and requests a change, given the current
 * and the new address.
 */
package com.drasario.kotlin.flow.account.changeemail;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface ChangeEmailPresenter2 extends MvpPresenter<ChangeEmailView> {
    void loadCurrentEmail();
    void requestEmailChange(String currentEmail, String newEmail);
}
