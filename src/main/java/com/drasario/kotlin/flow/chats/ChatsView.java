/*
 * Declares what the chat-list screen must render: six void methods, each handed one ready-made
 * view model, so results are pushed into the view by whoever holds it.
 */
package com.drasario.kotlin.flow.chats;

import com.drasario.kotlin.mvp.MvpView;

public interface ChatsView extends MvpView {
   void showProfileLoaded(LoadProfileViewModel viewModel);

   void showChatUpdated(AreUsersOnlineViewModel viewModel);

   void showMessagesMarkedRead(MessageSentInCacheViewModel viewModel);

   void showChatDeleted(DeleteViewModel viewModel);

   void showUnblockResult(UnblockViewModel viewModel);

   void showBlockedState(LoadViewModel viewModel);
}
