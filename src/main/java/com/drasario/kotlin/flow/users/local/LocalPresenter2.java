/*
 * Presenter paired with a LocalView that takes a shared cache-removal request and a load request
 * from LocalLoadConfig.
 */
package com.drasario.kotlin.flow.users.local;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

public interface LocalPresenter2 extends MvpPresenter<LocalView> {

    void removeUserFromCache(UsersModels.RemoveUserFromCacheRequest request);

    void loadUsers(LocalLoadConfig.LoadUsersRequest request);
}
