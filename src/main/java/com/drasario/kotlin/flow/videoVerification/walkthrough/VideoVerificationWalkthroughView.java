/*
 * Declares the walkthrough view contract: three display methods, each taking one view model from
 * VideoVerificationWalkthroughModels whose name matches one of the presenter's request models.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough;

import com.drasario.kotlin.mvp.MvpView;

public interface VideoVerificationWalkthroughView extends MvpView {
	void showMessage(VideoVerificationWalkthroughModels.GetVideoVerificationStatusViewModel viewModel);
	void showSelection(VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedViewModel viewModel);
	void showError(VideoVerificationWalkthroughModels.GetFacesInProfileCountViewModel viewModel);
}
