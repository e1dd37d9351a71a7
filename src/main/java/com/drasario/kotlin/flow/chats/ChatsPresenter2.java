package com.drasario.kotlin.flow.chats;

import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Presenter typed on ChatsView. Each handler takes its own request object rather than a raw user
 * id.
 */
public interface ChatsPresenter2 extends MvpPresenter<ChatsView> {
   void onUserBlockedEvent(UserBlockedEvent event);

   void onUnblockRequested(UnblockRequest request);

   void onDeleteRequested(DeleteRequest request);

   void onChatDeleteRequested(ChatDeleteRequest request);

   void onLoadProfileRequested(LoadProfileRequest request);

   void onMarkAsReadRequested(MarkAsReadRequest request);
}
