package com.drasario.kotlin.flow.videoVerification.liveness;

import com.drasario.kotlin.mvp.MvpView;

/**
 * showStage is the only callback, so every update arrives as an UploadVerificationRequestViewModel.
 */
public interface LivenessView extends MvpView {
    void showStage(UploadVerificationRequestViewModel result);

}
