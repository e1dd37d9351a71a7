package com.drasario.kotlin.flow.profile;

import com.drasario.kotlin.mvp.MvpView;

/**
 * View contract with six void display calls, one per result model. Only the profile-load call
 * receives two models, a success one and a failure one, together.
 */
public interface ProfileView extends MvpView {
    void displayTranslateTagline(TranslateTaglineViewModel photosViewModel);

    void displayBlockUser(BlockUserViewModel userViewModel);

    void displayLoadProfile(LoadUserSuccessViewModel info, LoadUserFailureViewModel failure);

    void displayUnfavouriteUser(UnfavouriteUserViewModel failureStatus);

    void displayFavouriteUser(FavouriteUserViewModel favouriteUserViewModel);

    void displaySendTrack(SendTrackViewModel blockUserResultViewModel);
}
