/*
 * Banned-screen presenter that accepts a ban-agreement confirmation request and an account
 * initialisation request.
 */
package com.drasario.kotlin.flow.banned;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface BannedPresenter2 extends MvpPresenter<BannedView> {
    void showBanState(BannedModels.ConfirmBanAgreementRequest request);

    void showActionAllowed(BannedModels.InitialiseAccountRequest request);
}
