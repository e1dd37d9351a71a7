package com.drasario.kotlin.flow.users.travel;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Adds the place search and the location update to the shared removeUserFromCache and loadUsers pair.
 */
public interface TravelPresenter2 extends MvpPresenter<TravelView> {
    void removeUserFromCache(UsersModels.RemoveUserFromCacheRequest request);

    void searchPlaces(TravelModels.TravelSearchRequest request);
    void loadUsers(TravelModels.LoadUsersRequest request);
    void updateLocation(TravelModels.UpdateLocationRequest request);
}
