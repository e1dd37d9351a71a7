package com.drasario.kotlin.flow.users.nearest;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Unlike the other list presenters, this one also accepts location updates and a filter setting.
 */
public interface NearestPresenter2 extends MvpPresenter<NearestView> {
    void onLocationLoaded(NearestContract.UpdateLocationRequest request);

    void handleError(NearestContract.LoadUsersRequest loadUsersResult);
    void loadUsers(UsersModels.RemoveUserFromCacheRequest models);
    void setFilter(UsersModels.UpdateFavouriteStatusInCacheRequest models);
}
