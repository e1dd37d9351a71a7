package com.drasario.kotlin.flow.locationpermissions

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.NetworkCallOutput
import com.drasario.kotlin.mvp.BasePresenter

class LocationPermissionsPresenter :
    BasePresenter<LocationPermissionsView?>(), LocationPermissionsPresenterContract {
    /**
     * The view may detach before the queue callback runs, so a missing view makes the result a
     * no-op.
     */
    override fun updateAccount(request: UpdateRequest) {
        AzureQueueNetworker.insertQueue(request.fieldName, request.fieldValue) { response: NetworkCallOutput ->
            getView()?.showPermissionState(
                UpdateViewModel(
                    request.fieldName, response.isSuccess
                )
            )
        }
    }
}
