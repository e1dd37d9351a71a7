/*
 * Declares the chat-list presenter contract, bound to ChatsView through its generic parameter,
 * where each of the six callbacks receives one request object and returns nothing.
 */
package com.drasario.kotlin.flow.chats;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface ChatsPresenter2 extends MvpPresenter<ChatsView> {
   void onUserBlockedEvent(MessageSentInCacheRequest request);

   void onUnblockRequested(UnblockRequest request);

   void onDeleteRequested(MarkAsReadInCacheRequest request);

   void onChatDeleteRequested(DeleteChatsRequest request);

   void onLoadProfileRequested(LoadProfileRequest request);

   void onMarkAsReadRequested(LoadRequest request);
}
