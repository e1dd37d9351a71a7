package com.drasario.kotlin.flow.loginemail;

import com.drasario.kotlin.mvp.MvpView;

public interface LoginEmailView extends MvpView {
    void showLoginState(LogInViewModel data);

    void showEmailError(String errorContent);

    /**
     * Progress is shown and hidden by two separate calls; the interface itself keeps no progress
     * state.
     */
    void hideProgress();

    void showProgress();

    void showSuccess();

    void close();
}
