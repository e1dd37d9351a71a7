/*
 * Turns chat-list requests from the view into cache reads, network calls and view updates. A load
 * enters through onMarkAsReadRequested: a first page is read from RealmCache and shown, then the
 * server's latest activity date decides whether to fetch again, save to the cache and show the
 * result, while load-more requests go straight to the server. Every load path maps raw responses
 * through buildChatsResult and then asks which chat partners are online. All work runs in
 * callbacks, and each view call is skipped when no view is attached.
 */
package com.drasario.kotlin.flow.chats

import com.drasario.R
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureTableNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.models.ResponseGetChats
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.chats.ChatsModels.LoadType
import com.drasario.kotlin.flow.chats.ChatsModels.Status
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageType
import com.drasario.kotlin.helpers.DateFormatter
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ChatsPresenter() : BasePresenter<ChatsView>(), ChatsPresenter2 {
    /**
     * Collects the otherUserId of every chat, asks the server which of them are online, and hands
     * the online ids to the view as an AreUsersOnlineViewModel.
     */
    private fun fetchUsersOnlineStatus(chats: List<ChatMessage>) {
        val userIds = mutableListOf<Int>()
        for (message in chats) {
            message?.let {
                userIds.add(message.otherUserId)
            }
        }

        // An empty chat list makes no network call at all.
        if (userIds.size > 0) {
            AzureFunctionsGeneralNetworker.getAreUsersOnline(userIds) { response ->
                if (response.onlineUserIds.size > 0) {
                    val responseViewModel = AreUsersOnlineViewModel(response.onlineUserIds)
                    with(view) {
                        this?.showChatUpdated(responseViewModel)
                    }
                }
            }
        }
    }

    /**
     * Maps each raw chat into a ChatMessage with a display-ready preview text, thumbnail URL and
     * formatted time, keeping the response order, then wraps them with the paging flags and load
     * source in a LoadViewModel.
     */
    private fun buildChatsResult(lastResponse: ResponseGetChats, isLoadMore: Boolean, chatsType: ChatsType, loadType: LoadType, loadAttempt: Int): LoadViewModel {
        val mappedResponses = mutableListOf<ChatMessage>()
        for (message in lastResponse.chats) {
            var photoUrl = "";
            // Only filenames longer than 10 characters get a URL; an 8-character filename leaves
            // photoUrl empty.
            if (message.photoFilename.length > 10) {
                photoUrl = "https://media.example/photosthumbnailgrid300/" + message.photoFilename + ".jpg"
            }

            val localUid = message.localUid
            // Typed as CharSequence so the private branch can store the builder's output rather
            // than a plain String.
            var messageValue: CharSequence = message.value
            if (message.type == MessageType.PRIVATE.value) {
                val privateText = com.lmntrx.livin.library.droidawesome.DroidAwesomeBuilder(WapoApplication.context())
                privateText.setText(WapoApplication.context().getString(R.string.messages_private_message))
                messageValue = privateText.build()
            } else if (message.type == MessageType.URL.value) {
                messageValue = "url"
                try {
                    // A value with exactly one separator, such as "a|b", shows "b"; any other
                    // number of parts shows the whole value.
                    val urlParts = message.value.split("|")
                    if (urlParts.size == 2) {
                        messageValue = urlParts[1]
                    } else {
                        messageValue = message.value
                    }
                } catch (e: Exception) {
                    // keeps the "url" placeholder
                }
            } else if (message.type == MessageType.PHOTO.value) {
                // Media, location, deleted and track previews get the same prefix string when the
                // chat has a localUid, and plain text when it has none.
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + WapoApplication.context().getString(R.string.messages_photo)
                } else {
                    WapoApplication.context().getString(R.string.messages_photo)
                }
            } else if (message.type == MessageType.VIDEO.value) {
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + WapoApplication.context().getString(R.string.messages_video)
                } else {
                    WapoApplication.context().getString(R.string.messages_video)
                }
            } else if (message.type == MessageType.AUDIO.value) {
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + WapoApplication.context().getString(R.string.messages_audio)
                } else {
                    WapoApplication.context().getString(R.string.messages_audio)
                }
            } else if (message.type == MessageType.LOCATION.value) {
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + WapoApplication.context().getString(R.string.messages_map)
                } else {
                    WapoApplication.context().getString(R.string.messages_map)
                }
            } else if (message.type == MessageType.DELETED.value) {
                // The prefixed and plain branches read two different string resources.
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + WapoApplication.context().getString(R.string.messages_this_message_was_deleted)
                } else {
                    WapoApplication.context().getString(R.string.this_message_was_deleted)
                }
            } else if (message.type == MessageType.TRACK.value) {
                messageValue = if (localUid != null) {
                    "\u2192\ufe0f" + message.value
                } else {
                    message.value
                }
            } else {
                // Any other type keeps its raw value, prefixed only when localUid is set.
                if (localUid != null) {
                    messageValue = "\u2192\ufe0f" + message.value
                }
            }

            // The time is formatted from dtSentMs read as UTC, the raw milliseconds are kept as
            // well, and the last argument is true exactly when localUid is non-null.
            mappedResponses.add(
                    ChatMessage(message.userToId,
                            message.username.trim(),
                            messageValue,
                            DateFormatter.format(DateTime(message.dtSentMs, DateTimeZone.UTC)),
                            message.dtSentMs,
                            photoUrl, false,
                            message.isRead,
                            message.type,
                            localUid != null))
        }

        return LoadViewModel(mappedResponses, lastResponse.success, lastResponse.didReachEnd, isLoadMore, loadType, chatsType, loadAttempt)
    }

    /**
     * Completion is called on both branches, with an empty list when the cache holds nothing, so
     * the server check in onMarkAsReadRequested always follows.
     */
    private fun loadChatsFromCacheThenPresentAsync(model: LoadRequest, completion: (chats: List<ChatMessage>) -> Unit) {
        RealmCache.getChatsAsync(model.chatsType) { chats ->
            if (chats != null) {
                val viewModel = buildChatsResult(chats, model.isLoadMore, model.chatsType, LoadType.CACHE, model.loadAttempt)
                with(view) {
                    this?.showBlockedState(viewModel)
                }
                completion(viewModel.chats)
            } else {
                completion(mutableListOf())
            }
        }
    }

    /**
     * Refetches when the activity-date call errors, no last-load date is stored, the cached list
     * is null or empty, or the server date is newer; for example, server 1,000 ms against stored
     * 900 ms refetches, while equal values skip it.
     */
    private fun loadChatsFromServerIfRequiredThenSaveToCacheThenPresentAsync(model: LoadRequest, cachedChats: List<ChatMessage>?) {
        AzureTableNetworker.getChatsLatestServerActivityDateAsync { chatsServerResponse ->
            RealmCache.getChatsLastLoadedFromServerDateAsync(model.chatsType) { chatsLatestActivityDateMs ->
                val refetch = if (chatsServerResponse.error ||
                        chatsLatestActivityDateMs == null ||
                        cachedChats == null ||
                        cachedChats.size == 0 ||
                        chatsServerResponse.chatsLatestServerActivityDate.time > chatsLatestActivityDateMs) {
                    true
                } else {
                    false
                }

                if (refetch) {
                    loadChatsFromServerThenSaveToCacheThenPresentAsync(model)
                } else {
                    // When no refetch is needed, the cached chats only get their online status
                    // refreshed.
                    if (cachedChats != null) {
                        fetchUsersOnlineStatus(cachedChats)
                    }
                }
            }
        }
    }

    // the main network call, fulfilling the chats query result
    private fun loadChatsFromServerThenSaveToCacheThenPresentAsync(model: LoadRequest) {
        // Pages through afterTimeMs, afterUserId and howMany, and the view model is built even
        // when the response reports failure.
        AzureFunctionsGeneralNetworker.getChats(model.afterTimeMs, model.afterUserId, model.howMany, model.chatsType) { response ->
            if (!model.isLoadMore && response.success) {
                RealmCache.saveChatsAsync(response, model.chatsType)
            }
            val viewModel = buildChatsResult(response, model.isLoadMore, model.chatsType, LoadType.SERVER, model.loadAttempt)
            with(view) {
                this?.showBlockedState(viewModel)
            }
            fetchUsersOnlineStatus(viewModel.chats)
        }
    }

    /**
     * Finds the first cached chat whose userToId matches, overwrites its preview value, time and
     * type, saves the whole list and then notifies the view through showMessagesMarkedRead; with
     * no match the list is saved unchanged and the view is still notified, and a null cache does
     * nothing.
     */
    override fun onUserBlockedEvent(request: MessageSentInCacheRequest) {
        RealmCache.getChatsAsync(request.chatsType) { response ->
            if (response != null) {
                for (message in response.chats) {
                    if (message.userToId == request.userToId) {
                        // 1. Update message on local data model
                        message.value = request.value
                        message.dtSentMs = request.dtSentMs
                        message.type = request.type
                        // Stops at the first match, so only one chat per partner is updated.
                        break
                    }
                }

                // 2. Save to cache
                RealmCache.saveChatsAsync(response, request.chatsType)

                // 3. Render on UI
                val viewModel = MessageSentInCacheViewModel(request.userToId, request.value, request.dtSentMs, request.type)
                with(view) {
                    this?.showMessagesMarkedRead(viewModel)
                }
            }
        }
    }

    /**
     * After the unblock call returns, waits 250 ms on a background dispatcher, then switches to
     * the main dispatcher before touching the view.
     */
    override fun onUnblockRequested(request: UnblockRequest) {
        AzureFunctionsGeneralNetworker.unblockUser(request.otherUserId, { response ->
            GlobalScope.launch(Dispatchers.Default) {
                delay(250)

                GlobalScope.launch(Dispatchers.Main) {
                    val unblockedViewModel = UnblockViewModel(response.success, request.otherUserId)
                    with(view) {
                        this?.showUnblockResult(unblockedViewModel)
                    }
                }
            }
        })
    }

    /**
     * Marks the first cached chat with the matching partner id as read and saves the list; the
     * view is not updated here.
     */
    override fun onDeleteRequested(request: MarkAsReadInCacheRequest) {
        RealmCache.getChatsAsync(request.chatsType) { response ->
            if (response != null) {
                for (message in response.chats) {
                    if (message.userToId == request.otherUserId) {
                        // 1. Update message on local data model
                        message.isRead = true
                        break
                    }
                }

                //     2. Save to cache
                RealmCache.saveChatsAsync(response, request.chatsType)
            }
        }
    }

    override fun onChatDeleteRequested(request: DeleteChatsRequest) {
        AzureFunctionsGeneralNetworker.deleteConversations(request.otherUserIds, request.isDeleteOtherUserMessages, { response ->
            if (response.success && response.didDeleteConversations) {
                val viewModel = DeleteViewModel(request.otherUserIds, request.isDeleteOtherUserMessages, true)
                with(view) {
                    this?.showChatDeleted(viewModel)
                }
            } else {
                val viewModel = DeleteViewModel(request.otherUserIds, request.isDeleteOtherUserMessages, false)
                with(view) {
                    this?.showChatDeleted(viewModel)
                }
            }
        })
    }

    /**
     * Maps the server's profile status text to Status, where "blocked" and "deleted" match exactly
     * and any other value is treated as ACTIVE.
     */
    override fun onLoadProfileRequested(request: LoadProfileRequest) {
        AzureFunctionsGeneralNetworker.getProfileStatus(request.otherUserId) { response ->

            val status = if (response.profileStatus == "blocked") {
                Status.BLOCKED
            } else if (response.profileStatus == "deleted") {
                Status.DELETED
            } else {
                Status.ACTIVE
            }

            val viewModel = LoadProfileViewModel(status, request.otherUserId)
            with(view) {
                this?.showProfileLoaded(viewModel)
            }
        }
    }

    /**
     * Load-more requests skip the cache entirely, while first-page requests show cached chats
     * first and then let the server check decide on a refetch.
     */
    override fun onMarkAsReadRequested(request: LoadRequest) {
        if (request.isLoadMore) {
            loadChatsFromServerThenSaveToCacheThenPresentAsync(request)
        } else {
            loadChatsFromCacheThenPresentAsync(request) { sortedChats ->
                loadChatsFromServerIfRequiredThenSaveToCacheThenPresentAsync(request, sortedChats)
            }
        }
    }
}
