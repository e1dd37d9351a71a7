/*
 * Forwards an ad permission update to AzureQueueNetworker and, when its callback arrives, reports
 * the field name and success flag back to the attached view.
 */
package com.drasario.kotlin.flow.adpermissions

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.mvp.BasePresenter

class AdPermissionsPresenter : BasePresenter<AdPermissionsView>(), AdPermissionsPresenter2 {

    override fun requestPermission(request: UpdateRequest) {

        AzureQueueNetworker.updateAccountAsync(request.fieldName, request.fieldValue) {
            val viewModel = UpdateViewModel(request.fieldName, it.success)

            with(view) {
                // If no view is attached, the result is dropped.
                this?.showPermissionResult(viewModel)
            }
        }
    }
}
