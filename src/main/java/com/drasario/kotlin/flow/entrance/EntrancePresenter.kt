/*
 * Bridges the entrance screen and the account-initialisation request: it wraps the response fields
 * into an InitialiseAccountViewModel and passes it to the attached view.
 */
package com.drasario.kotlin.flow.entrance

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.models.ResponseInitialiseAccount
import com.drasario.kotlin.mvp.BasePresenter

class EntrancePresenter: BasePresenter<EntranceView>(), EntrancePresenter2  {

    override fun navigate(request: EntranceState) {
        AzureFunctionsGeneralNetworker.initialiseAccount { response: ResponseInitialiseAccount ->
            val initialiseAccountViewModel = InitialiseAccountViewModel(
                response.userId,
                response.sudid,
                response.success,
                response.errorDescription
            )
            // With no view attached the result is dropped and nothing is shown.
            view?.showEntrance(initialiseAccountViewModel)
        }
    }
}
