package com.drasario.kotlin.flow.conversation;

import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Presenter typed on ConversationView. Every request method takes its own request type.
 * hasMoreMessages is the only method that returns a value.
 */
public interface ConversationPresenter2 extends MvpPresenter<ConversationView> {
   void requestUnblockUser(UnblockUserRequest request);

   void requestLoadProfile(LoadProfileRequest request);

   void requestLoadMore(UploadAudioMediaRequest request);

   void requestDeleteMessages(SendMessageRequest request);

   void requestSendMessage(LoadRequest request);

   void requestUnblock(TranslateOutgoingRequest request);

   void requestBlockUser(BlockUserRequest request);

   void requestProfileLoad(DeleteMessagesRequest request);

   boolean hasMoreMessages();

   void requestMarkAsRead(MarkConversationAsReadRequest request);

   void requestMessageStatus(MessagesReceivedRequest request);

   void requestAudioError(UploadPhotoMediaRequest request);

   void requestTrackPlayback(UploadVideoMediaRequest request);

   void requestPhotoView(TranslateIncomingRequest request);
}
