/*
 * Sends one named account field update through AzureQueueNetworker; when the response arrives, the
 * field name and the response's success flag go to the attached view, if there is one.
 */
package com.drasario.kotlin.flow.locationpermissions

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.ResponseInsertQueue
import com.drasario.kotlin.mvp.BasePresenter

class LocationPermissionsPresenter :
    BasePresenter<LocationPermissionsView>(), LocationPermissionsPresenter2 {
    override fun updateAccount(request: UpdateRequest) {
        AzureQueueNetworker.updateAccountAsync(request.fieldName, request.fieldValue) { response: ResponseInsertQueue ->
            view?.showPermissionState(
                UpdateViewModel(
                    request.fieldName, response.success
                )
            )
        }
    }
}
