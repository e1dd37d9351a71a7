/*
 * Uploads the four liveness images to storage, then submits their stored locations for
 * verification, and reports one outcome to the attached view through showStage. A storage failure
 * passes on its own error text, a failed submission reports a fixed error, and success reports
 * true with empty text. Nothing is reported if the view is detached by the time a callback runs.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.FirebaseStorageNetworker
import com.drasario.kotlin.mvp.BasePresenter

class VideoVerificationLivenessPresenter : BasePresenter<LivenessView>(), LivenessPresenter {

    override fun processFrame(uploadVerificationRequest: UploadVerificationRequestRequest) {
        FirebaseStorageNetworker.uploadVideoVerificationMediaAsync(uploadVerificationRequest.imageSmilingPath, uploadVerificationRequest.imageClosedEyesPath, uploadVerificationRequest.imageInitialPath, uploadVerificationRequest.imageLookingPath, {
            firebaseStorageResult ->
                if (firebaseStorageResult.success) {
                    // Runs only after storage succeeds, passing the destination URLs in the same
                    // smiling, closed eyes, initial, looking order.
                    AzureFunctionsGeneralNetworker.submitVideoVerificationRequest(firebaseStorageResult.imageSmilingDestinationUrl, firebaseStorageResult.imageClosedEyesDestinationUrl, firebaseStorageResult.imageInitialDestinationUrl, firebaseStorageResult.imageLookingDestinationUrl, {
                        azureFunctionsSubmitUploadVerificationResult ->
                            if (azureFunctionsSubmitUploadVerificationResult.didSubmitSuccessfully) {
                                // The storage flag is true on this branch, so this always reports
                                // success.
                                val uploadVerificationResult = UploadVerificationRequestViewModel(firebaseStorageResult.success, "")
                                view?.showStage(uploadVerificationResult)
                            } else {
                                val uploadVerificationResult = UploadVerificationRequestViewModel(false, "Error x4972. Failed to submit request")
                                view?.showStage(uploadVerificationResult)
                            }

                    })
                } else {
                    val uploadVerificationResult = UploadVerificationRequestViewModel(false, firebaseStorageResult.errorDescription)
                    view?.showStage(uploadVerificationResult)
                }
        }, { progress ->

        })
    }

}
