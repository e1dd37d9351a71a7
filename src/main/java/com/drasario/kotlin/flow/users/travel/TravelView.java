/*
 * Travel view callbacks: show a place-search result message, toggle loading, and show a loaded
 * user result.
 */
package com.drasario.kotlin.flow.users.travel;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpView;

public interface TravelView extends MvpView {

    void showMessage(TravelModels.TravelSearchViewModel result);

    void setLoading(boolean loading);
    void showUsers(UsersModels.LoadUsersResult result);
}
