/*
 * Fetches walkthrough data for the attached view. Each handler starts one asynchronous call on
 * AzureFunctionsGeneralNetworker, and its callback turns the response into a view model and hands
 * it to the view. A failed response is reported as a view model too, with -1 and ERROR as sentinel
 * values. The handlers share no state besides the view held by BasePresenter.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetFacesInProfileCountRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetFacesInProfileCountViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetVideoVerificationStatusRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetVideoVerificationStatusViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationStatus
import com.drasario.kotlin.mvp.BasePresenter

class VideoVerificationWalkthroughPresenter : BasePresenter<VideoVerificationWalkthroughView>(), VideoVerificationWalkthroughPresenter2 {

    /**
     * Both branches deliver the face count through view.showError.
     */
    override fun onStateChanged(request: GetFacesInProfileCountRequest) {
        AzureFunctionsGeneralNetworker.getFacesInProfileCount { response ->
            if (response.success) {
                val getFacesInProfileCountViewModel = GetFacesInProfileCountViewModel(response.count)
                // view may be null if the view detached before the response arrived; the
                // result is then dropped.
                view?.showError(getFacesInProfileCountViewModel)
            } else {
                // -1 matches the view model's default and stands for no known count.
                val getFacesInProfileCountViewModel = GetFacesInProfileCountViewModel(-1)
                view?.showError(getFacesInProfileCountViewModel)
            }
        }
    }

    // <editor-fold desc="Video Verification Stuff">
    override fun onStepChanged(request: GetVideoVerificationStatusRequest) {
        AzureFunctionsGeneralNetworker.getVideoVerificationStatus { response ->
            if (response.success) {
                // The raw status goes through fromCode, not fromLegacyCode. For example, 4 becomes
                // APPROVED, and any number outside 0–4 becomes ERROR.
                val getVideoVerificationStatusViewModel = GetVideoVerificationStatusViewModel(response.uid, VideoVerificationWalkthroughModels.fromCode(response.status), response.statusAdditionalInfo)
                view?.showMessage(getVideoVerificationStatusViewModel)
            } else {
                // uid -1 with ERROR tells the view the status could not be fetched. The info
                // string is passed to the view unchanged.
                val getVideoVerificationStatusViewModel = GetVideoVerificationStatusViewModel(-1, VideoVerificationStatus.ERROR, "x5468")
                view?.showMessage(getVideoVerificationStatusViewModel)
            }
        }
    }

    override fun onResultReceived(request: UpdateVideoVerificationResultAcknowledgedRequest) {
        // The field is updated by name, with the Boolean sent as "true" or "false".
        AzureFunctionsGeneralNetworker.updateVideoVerificationRequest(request.uid, "resultAcknowledged", request.resultAcknowledged.toString()) { response ->
            if (response.success) {
                val updateVideoVerificationResultAcknowledgedViewModel = UpdateVideoVerificationResultAcknowledgedViewModel(response.didUpdateSuccessfully)
                view?.showSelection(updateVideoVerificationResultAcknowledgedViewModel)
            } else {
                // Both branches forward response.didUpdateSuccessfully, so the view sees that flag
                // and not response.success.
                val updateVideoVerificationResultAcknowledgedViewModel = UpdateVideoVerificationResultAcknowledgedViewModel(response.didUpdateSuccessfully)
                view?.showSelection(updateVideoVerificationResultAcknowledgedViewModel)
            }
        }
    }
    // </editor-fold>
}
