/*
 * Presenter paired with a GlobalView that takes a shared cache-removal request and a load request
 * from GlobalLoadConfig.
 */
package com.drasario.kotlin.flow.users.global;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpPresenter;

public interface GlobalPresenter2 extends MvpPresenter<GlobalView> {

    void removeUserFromCache(UsersModels.RemoveUserFromCacheRequest request);

    void loadUsers(GlobalLoadConfig.LoadUsersRequest request);
}
