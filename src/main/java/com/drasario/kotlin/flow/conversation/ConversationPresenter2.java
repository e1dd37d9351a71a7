/*
 * Declares the conversation presenter contract, bound to ConversationView through its generic
 * parameter, in which every method but one takes a single request object and returns nothing;
 * hasMoreMessages takes no argument and answers a boolean that the caller can check before asking
 * for more.
 */
package com.drasario.kotlin.flow.conversation;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface ConversationPresenter2 extends MvpPresenter<ConversationView> {
   void unblockUser(UnblockUserRequest request);

   void loadProfile(LoadProfileRequest request);

   void uploadAudioMedia(UploadAudioMediaRequest request);

   void sendMessage(SendMessageRequest request);

   void loadConversation(LoadRequest request);

   void translateOutgoingMessage(TranslateOutgoingRequest request);

   void blockUser(BlockUserRequest request);

   void deleteMessages(DeleteMessagesRequest request);

   boolean hasMoreMessages();

   void markConversationAsRead(MarkConversationAsReadRequest request);

   void requestMessageStatus(MessagesReceivedRequest request);

   void uploadPhotoMedia(UploadPhotoMediaRequest request);

   void uploadVideoMedia(UploadVideoMediaRequest request);

   void translateIncomingMessage(TranslateIncomingRequest request);
}
