/*
 * Blocked-list view callbacks: toggle loading, show a loaded user result, and report an unblock
 * outcome.
 */
package com.drasario.kotlin.flow.users.blocked;

import com.drasario.kotlin.flow.users.UsersModels;
import com.drasario.kotlin.mvp.MvpView;

public interface BlockedView extends MvpView {


    void setLoading(boolean loading);

    void showUsers(UsersModels.LoadUsersResult result);

    void showMessage(BlockedRequests.UnblockViewModel result);


}
