/*
 * Presenter for LoginEmailView: it logs in from a LogInRequest and validates an email string.
 */
package com.drasario.kotlin.flow.loginemail;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface LoginEmailPresenter extends MvpPresenter<LoginEmailView> {

    void login(LogInRequest logInRequest);

    void validateEmail(String email);
}
