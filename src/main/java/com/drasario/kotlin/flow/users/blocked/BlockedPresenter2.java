/*
 * Presenter paired with a BlockedView, accepting an unblock request and a load-users request.
 */
package com.drasario.kotlin.flow.users.blocked;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface BlockedPresenter2 extends MvpPresenter<BlockedView> {
    void unblockUser(BlockedRequests.UnblockRequest request);

    void loadUsers(BlockedRequests.LoadUsersRequest request);
}
