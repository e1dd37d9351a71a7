/*
 * View contract driven by the private-photo presenter; showProfile receives one
 * RequestPrivatePhotosViewModel to render.
 */
package com.drasario.kotlin.flow.profilephoto.privatephotorequest;

import com.drasario.kotlin.flow.profile.RequestPrivatePhotosViewModel;
import com.drasario.kotlin.mvp.MvpView;

public interface PrivatePhotoRequestView extends MvpView {
   void showProfile(RequestPrivatePhotosViewModel viewModel);
}
