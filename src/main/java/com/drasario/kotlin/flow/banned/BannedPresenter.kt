package com.drasario.kotlin.flow.banned

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.b
import kotlinx.coroutines.delay

class BannedPresenter : BasePresenter<BannedView>(), BannedPresenter2 {

    override fun showBanState(request: BannedModels.ConfirmBanAgreementRequest) {
        AzureFunctionsGeneralNetworker.instance.confirmBanAgreement {
            GlobalScope.b(Dispatchers.a()) {
                // The confirmation result is held back two seconds before the view is told.
                delay(2000)

                GlobalScope.b(
                    Dispatchers.c()) {
                    val viewModel = BannedModels.ConfirmBanAgreementViewModel(it.successful)

                    // If the view detached during the wait, the result is dropped.
                    with(view) {
                        this?.showBannedAction(viewModel)
                    }
                }
            }
        }
    }

    override fun showActionAllowed(request: BannedModels.InitialiseAccountRequest) {

        // The success flag and error description are passed through unchanged for the view to act
        // on.
        AzureFunctionsGeneralNetworker.instance.initialiseAccount {
            val viewModel = BannedModels.InitialiseAccountViewModel(it.userId, it.sudid, it.successful, it.errorDescription)

            with(view) {
                this?.showBannedDetails(viewModel)
            }
        }
    }
}
