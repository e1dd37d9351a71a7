/*
 * Fetches ban-related account data through AzureFunctionsGeneralNetworker and passes view models
 * to the attached BannedView. A ban confirmation result reaches the view on the main dispatcher
 * after a two-second delay. An account initialisation result is passed on straight from the
 * callback.
 */
package com.drasario.kotlin.flow.banned

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BannedPresenter : BasePresenter<BannedView>(), BannedPresenter2 {

    override fun showBanState(request: BannedModels.ConfirmBanAgreementRequest) {
        AzureFunctionsGeneralNetworker.confirmBanAgreement {
            // Waits two seconds on the Default dispatcher, then a second launch moves to Main to
            // update the view. Inside it, "it" is still the networker's callback result.
            GlobalScope.launch(Dispatchers.Default) {
                delay(2000)

                GlobalScope.launch(
                    Dispatchers.Main) {
                    val viewModel = BannedModels.ConfirmBanAgreementViewModel(it.success)

                    with(view) {
                        this?.displayConfirmBanAgreement(viewModel)
                    }
                }
            }
        }
    }

    override fun showActionAllowed(request: BannedModels.InitialiseAccountRequest) {

        AzureFunctionsGeneralNetworker.initialiseAccount {
            val viewModel = BannedModels.InitialiseAccountViewModel(it.userId, it.sudid, it.success, it.errorDescription)

            // Runs on the thread that runs the callback, with no dispatcher switch, and does
            // nothing if no view is attached.
            with(view) {
                this?.displayInitialiseAccount(viewModel)
            }
        }
    }
}
