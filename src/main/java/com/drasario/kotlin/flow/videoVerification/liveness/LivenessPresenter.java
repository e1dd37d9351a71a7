/*
 * Presenter paired with a LivenessView, taking frames through processFrame.
 */
package com.drasario.kotlin.flow.videoVerification.liveness;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface LivenessPresenter extends MvpPresenter<LivenessView> {

    void processFrame(UploadVerificationRequestRequest frame);
}
