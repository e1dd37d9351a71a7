package com.drasario.kotlin.flow.users.travel;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Adds route and travel callbacks to the shared loadUsers and handleError pair.
 */
public interface TravelPresenter2 extends MvpPresenter<TravelView> {
    void loadUsers(UsersModels.RemoveUserFromCacheRequest models);

    void onRouteLoaded(TravelModels.TravelSearchRequest it);
    void handleError(TravelModels.LoadUsersRequest loadUsersResult);
    void onTravelLoaded(TravelModels.UpdateLocationRequest models);
}
