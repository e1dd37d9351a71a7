/*
 * Presenter paired with a FavouritesView that takes a user cache-removal request and a load
 * request built from FavouriteParams.
 */
package com.drasario.kotlin.flow.users.favourites;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

public interface FavouritesPresenter extends MvpPresenter<FavouritesView> {
    void removeUserFromCache(UsersModels.RemoveUserFromCacheRequest models);

    void loadUsers(FavouriteParams.LoadUsersRequest configUser);
}
