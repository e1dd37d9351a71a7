package com.drasario.kotlin.flow.loginemail;

import com.drasario.kotlin.mvp.MvpView;

public interface LoginEmailView extends MvpView {
    void showLoginState(LogInViewModel data);

    void showEmailError(String errorContent);

    /**
     * The log-in button is disabled and enabled by two separate calls; the interface itself keeps
     * no state.
     */
    void disableLogIn();

    void showEmailRequired();

    void showSuccess();

    void enableLogIn();
}
