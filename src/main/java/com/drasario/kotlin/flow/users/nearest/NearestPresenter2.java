/*
 * Presenter paired with a NearestView that loads users, removes a user from the cache, updates a
 * cached favourite status, and accepts location updates.
 */
package com.drasario.kotlin.flow.users.nearest;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

public interface NearestPresenter2 extends MvpPresenter<NearestView> {
    void updateLocation(NearestContract.UpdateLocationRequest request);

    void loadUsers(NearestContract.LoadUsersRequest request);
    void removeUserFromCache(UsersModels.RemoveUserFromCacheRequest request);
    void updateFavouriteStatusInCache(UsersModels.UpdateFavouriteStatusInCacheRequest request);
}
