/*
 * Presenter contract for the account screen, bound to an AccountView through MvpPresenter, with
 * each method taking one AccountModels request type.
 */
package com.drasario.kotlin.flow.account;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface AccountPresenter2 extends MvpPresenter<AccountView> {
    void showProfile(AccountModels.UpdateRequest request);

    void showSettings(AccountModels.DeleteRequest request);

    void showPhotos(AccountModels.LoadRequest request);

    void showError(AccountModels.LinkRequest request);
}
