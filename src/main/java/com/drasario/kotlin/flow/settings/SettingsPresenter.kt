/*
 * Sends each update asynchronously as a field name and value, then reports that field and its
 * success flag to the attached view, if any.
 */
package com.drasario.kotlin.flow.settings

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.mvp.BasePresenter

class SettingsPresenter : BasePresenter<SettingsView>(), SettingsPresenter2 {
    override fun updateAccount(updateRequest: UpdateRequest) {
        AzureQueueNetworker.updateAccountAsync(updateRequest.fieldName, updateRequest.fieldValue) { response ->
            val succeed = response.success
            var updateSettingsModelSucceed = UpdateViewModel(updateRequest.fieldName, succeed)
            view?.showSettings(updateSettingsModelSucceed)
        }
    }
}
