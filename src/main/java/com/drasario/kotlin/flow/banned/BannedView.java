/*
 * View callbacks for the banned screen, each displaying one BannedModels view model for account
 * initialisation or for ban-agreement confirmation.
 */
package com.drasario.kotlin.flow.banned;

import com.drasario.kotlin.mvp.MvpView;

public interface BannedView extends MvpView {
    void displayInitialiseAccount(BannedModels.InitialiseAccountViewModel initialiseAccountViewModel);

    void displayConfirmBanAgreement(BannedModels.ConfirmBanAgreementViewModel viewModel);
}
