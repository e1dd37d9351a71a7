/*
 * Declares everything the conversation screen must display: fourteen void methods, each taking
 * exactly one view model, so the presenter drives every update and the view holds no request logic
 * of its own. Because each method takes a distinct view model type, any change to a view model's
 * constructor affects only the method that receives it.
 */
package com.drasario.kotlin.flow.conversation;

import com.drasario.kotlin.mvp.MvpView;

public interface ConversationView extends MvpView {
   void showBlockStatus(LoadViewModel viewModel);

   void showProfileLoaded(UploadAudioMediaViewModel viewModel);

   void showMessagesLoaded(DeleteMessagesViewModel viewModel);

   void showUnblockState(UnblockUserViewModel viewModel);

   void showUnblockRequest(TranslateIncomingViewModel viewModel);

   void showBlockedState(LoadProfileViewModel viewModel);

   void showMessageSent(UploadMediaProgressViewModel viewModel);

   void showMessageRead(TranslateOutgoingViewModel viewModel);

   void showMarkAsRead(MarkAsReadViewModel viewModel);

   void showConversationLoaded(SendMessageViewModel viewModel);

   void showMessageDeleted(BlockUserViewModel viewModel);

   void showTrackState(UploadPhotoMediaViewModel viewModel);

   void showLoadError(UploadVideoMediaViewModel viewModel);

   void showMessagesDeleted(MessagesReceivedViewModel viewModel);
}
