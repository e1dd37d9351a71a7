/*
 * Presenter contract for a profile screen bound to ProfileView. It declares one void call per user
 * action, each taking its own request object, and none returns a value.
 */
package com.drasario.kotlin.flow.profile;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface ProfilePresenter2 extends MvpPresenter<ProfileView> {
    void loadUser(LoadUserRequest loadUserRequest);

    void blockUser(BlockUserRequest blockUserRequest);

    void unfavouriteUser(UnfavouriteUserRequest unfavouriteUserRequest);

    void favouriteUser(FavouriteUserRequest favouriteUserRequest);

    void sendTrack(SendTrackRequest sendTrackRequestViewModel);

    void translateTagline(TranslateTaglineRequest translateTaglineRequestModel);
}
