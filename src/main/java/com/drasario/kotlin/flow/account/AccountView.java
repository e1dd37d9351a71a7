/*
 * Display callbacks for the account screen, each receiving AccountModels view models;
 * showAccountUpdate takes a success model and a failure model together.
 */
package com.drasario.kotlin.flow.account;

import com.drasario.kotlin.mvp.MvpView;

public interface AccountView extends MvpView {
    void showAccountInfo(AccountModels.LinkViewModel viewModel);

    void showEmail(AccountModels.DeleteViewModel viewModel);

    void showAccountUpdate(AccountModels.LoadViewModelSuccess accountProfile, AccountModels.LoadViewModelFailure viewModel);

    void showLoading(AccountModels.UpdateViewModel viewModel);
}
