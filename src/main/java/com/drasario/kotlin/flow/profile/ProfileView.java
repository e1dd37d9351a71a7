package com.drasario.kotlin.flow.profile;

import com.drasario.kotlin.mvp.MvpView;

public interface ProfileView extends MvpView {
    void showPhotos(TranslateTaglineViewModel photosViewModel);

    void showUser(BlockUserViewModel userViewModel);

    /**
     * Receives the success model and the failure model together in a single call.
     */
    void showLocation(LoadUserSuccessViewModel info, LoadUserFailureViewModel failure);

    void showFailure(UnfavouriteUserViewModel failureStatus);

    void showFavouriteResult(FavouriteUserViewModel favouriteUserViewModel);

    void showBlockResult(SendTrackViewModel blockUserResultViewModel);
}
