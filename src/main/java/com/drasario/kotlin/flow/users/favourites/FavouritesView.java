/*
 * Favourites view callbacks: toggle the loading state and show a loaded user result.
 */
package com.drasario.kotlin.flow.users.favourites;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpView;

public interface FavouritesView extends MvpView {


    void setLoading(boolean loading);

    void showUsers(UsersModels.LoadUsersResult result);
}
