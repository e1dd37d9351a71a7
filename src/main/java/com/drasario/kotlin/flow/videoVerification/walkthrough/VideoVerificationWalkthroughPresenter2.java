/*
 * Declares the presenter contract for the video verification walkthrough, bound to its view type
 * through MvpPresenter, with three callbacks that each accept one request model from
 * VideoVerificationWalkthroughModels.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface VideoVerificationWalkthroughPresenter2 extends MvpPresenter<VideoVerificationWalkthroughView> {
    //#region Public methods

    void onStepChanged(VideoVerificationWalkthroughModels.GetVideoVerificationStatusRequest request);
    void onResultReceived(VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedRequest request);
    void onStateChanged(VideoVerificationWalkthroughModels.GetFacesInProfileCountRequest request);

    //#endregion
}
