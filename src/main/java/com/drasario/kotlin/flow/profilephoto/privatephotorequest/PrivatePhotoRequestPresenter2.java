/*
 * Presenter contract tied to PrivatePhotoRequestView; its one action requests private photos for a
 * user id.
 */
package com.drasario.kotlin.flow.profilephoto.privatephotorequest;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface PrivatePhotoRequestPresenter2 extends MvpPresenter<PrivatePhotoRequestView> {
   void requestPrivatePhotos(int userId);
}
