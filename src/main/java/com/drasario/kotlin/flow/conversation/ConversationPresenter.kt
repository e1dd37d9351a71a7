/*
 * Presents a one-to-one chat. It loads a conversation from a Realm cache and the server, turns
 * stored messages into display items, and sends, translates, deletes, blocks, unblocks and
 * uploads, handing each result to the nullable view through a view callback. Loading shows cached
 * data first, then fetches from the server only when the server's latest activity is newer than
 * the cache's last server load, or when the request asks for more or skips the cache. Server
 * results are merged into a companion-object conversation shared by every presenter instance, and
 * cache reads also overwrite it. Sent and received messages are appended to the Realm
 * conversation, with duplicates skipped by local uid and then by server uid.
 */
package com.drasario.kotlin.flow.conversation

import com.eightbitlab.rxbus.Bus
import com.lmntrx.livin.library.droidawesome.DroidAwesomeBuilder
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.R
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.AzureTableNetworker
import com.drasario.kotlin.data.FirebaseStorageNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.data.models.ResponseGetConversation
import com.drasario.kotlin.flow.conversation.ConversationModels.LoadType
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageStatus
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageType
import com.drasario.kotlin.flow.conversation.ConversationModels.Status
import com.drasario.kotlin.flow.menu.MenuSelection
import com.drasario.kotlin.helpers.DateFormatter
import com.drasario.kotlin.mvp.BasePresenter
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * Request methods return at once, and their results reach the view later from callbacks. If the
 * view is detached by then, the view?. calls drop the result.
 */
class ConversationPresenter:
        BasePresenter<ConversationView>(),
        ConversationPresenter2 {

    //Region Listen

    private fun loadConversationFromCacheAsync(
        otherUserId: Int,
        callbackSuccess: (ResponseGetConversation?) -> Unit
    ) {
        // This stays null unless the cache holds an entry, so a conversation that was never cached
        // reaches the callback as null.
        var conversation:ResponseGetConversation? = null
        RealmCache.getConversationAsync(otherUserId) { response ->
            if (response != null) {
                // Overwrites the shared companion cache, so a later load-more takes its boundary
                // from this cached conversation.
                conversationCache = response
                conversation = conversationCache
                callbackSuccess(conversation)
            } else {
                callbackSuccess(conversation)
            }
        }
    }

    private fun loadConversationFromServerAsync(
        otherUserId: Int,
        loadMore: Boolean,
        callbackSuccess: (ResponseGetConversation?) -> Unit
    ) {
        // Zero is sent when there is no boundary. For load-more, the first cached message's send
        // time is used instead, and an empty cache also gives 0.
        var dtPreviousConversationLoadMs = 0L
        if (loadMore) {
            val message = conversationCache.conversation.firstOrNull()
            dtPreviousConversationLoadMs = message?.dtSentMs ?: 0
        }

        var conversation:ResponseGetConversation? = null
        AzureFunctionsGeneralNetworker.getConversation(
            otherUserId,
            dtPreviousConversationLoadMs,
            100
        ) { responseGetConversationServer ->
            if (responseGetConversationServer.success) {
                // The server response is not returned directly. Its metadata is copied onto the
                // shared companion object, so the callback's result and the cache are one
                // instance, and changing either changes both.
                conversation = conversationCache
                conversation!!.success = responseGetConversationServer.success
                conversation!!.error = responseGetConversationServer.error
                conversation!!.dtNowMs = responseGetConversationServer.dtNowMs
                conversation!!.didReachEnd = responseGetConversationServer.didReachEnd
                conversation!!.accountType = responseGetConversationServer.accountType

                // A fresh load discards the cached messages, while load-more keeps them.
                if (!loadMore) {
                    conversation!!.conversation = ArrayList()
                }

                // Inserting at index 0 puts the fetched page before the existing messages. For
                // example, a cache of [m5, m6] plus a page of [m3, m4] becomes [m3, m4, m5, m6].
                conversation!!.conversation.addAll(0, responseGetConversationServer.conversation)

                callbackSuccess(conversation)
            } else {
                // On failure `conversation` is still null, so callers get null rather than a
                // response with success false.
                callbackSuccess(conversation)
            }
        }
    }

    /**
     * Handles newly received messages for the open chat. It keeps those sent by the other user,
     * plus video messages addressed to the other user, then converts them, caches each one and
     * passes the list to the view.
     */
    override fun requestMessageStatus(request: MessagesReceivedRequest) {
        val messages = ArrayList<Message2>()
        for (item in request.newMessages) {
            if (item.userFromId == request.otherUserId || (item.type == MessageType.VIDEO.value && item.userToId == request.otherUserId)) {
                messages.add(item)
            }
        }

        // dtSentPreviousMs is the reference for the time-gap flag. The first new message is
        // flagged when it comes more than 10 minutes after that time, or whenever the reference is
        // 0.
        val messageItems = toMessageItems(messages, request.dtSentPreviousMs)
        if (messageItems.size > 0) {
            //ADD EACH MESSAGE TO CONVERSATION
            for (message in messageItems) {
                // Each message is stored as sent from the other user to the current account, under
                // the other user's conversation key.
                addMessageToCache(request.otherUserId, AccountApplication.getAccountId(), request.otherUserId, message)
            }

            // The view is notified only when at least one message passed the filter.
            view?.showMessagesDeleted(MessagesReceivedViewModel(messageItems))
        }
    }

    override fun markConversationAsRead(request: MarkConversationAsReadRequest) {
        AzureQueueNetworker.markConversationAsReadAsync(request.otherUserId) { response ->
            if (response.success) {
                //UPDATE UNREAD COUNTER
                val newCount = PollingApplication.unreadMessagesCount - 1
                // The counter is clamped at zero, so a count of 0 gives newCount -1 and stays at
                // 0. The counter drops by one per conversation, not by the number of unread
                // messages in it.
                if (newCount < 0) PollingApplication.unreadMessagesCount = 0
                else PollingApplication.unreadMessagesCount = newCount
                //SHOW CURRENT COUNTER
                Timber.d("ChatsLifecycle: UnreadCounter: setting to " + PollingApplication.unreadMessagesCount)
                // Broadcasts a MenuSelection event on the bus so its subscribers can react to the
                // updated counter.
                Bus.send(MenuSelection())
                //UPDATE UI
                view?.showMarkAsRead(MarkAsReadViewModel(request.otherUserId))
            }
        }
    }

    override fun sendMessage(request: SendMessageRequest) {
        // The random local uid (0 to 9,999,999) is shared by the in-progress, sent and error items
        // and is also passed to the queue. A draw of 0 turns off the local-uid duplicate check in
        // addMessageToCache.
        val localUidRandom = Random().nextInt(10000000)
        val dtSentMs = System.currentTimeMillis()
        // The time is formatted once, so every status of this message shows the same time text.
        val dtSent = DateFormatter.format(DateTime(dtSentMs, DateTimeZone.UTC))

        //IDEAL TO SHOW THE MESSAGE BEFORE SUCCESS OR FAILURE
        if (request.type != MessageType.PHOTO.value &&
            request.type != MessageType.VIDEO.value &&
            request.type != MessageType.AUDIO.value
        ) {
            // Only non-media types appear at once with IN_PROGRESS status. Photo, video and audio
            // messages are shown only when the send succeeds or fails.
            val message = ConversationMessage(
                0,
                request.value,
                localUidRandom,
                request.type,
                dtSent,
                dtSentMs,
                null,
                true,
                true,
                true,
                MessageStatus.IN_PROGRESS,
                false, "", false, -1, false, ""
            )
            view?.showConversationLoaded(SendMessageViewModel(message))
        }

        // The work waits 500 ms on the IO dispatcher, then switches to Main to call the queue. It
        // runs in GlobalScope, so it is not cancelled when the presenter or view goes away.
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)

            GlobalScope.launch(Dispatchers.Main) {
                AzureQueueNetworker.sendMessageAsync(request.otherUserId, request.value, request.type, localUidRandom) { responseInsertQueue ->
                    if (responseInsertQueue.success) {
                        // The sent copy has uid 0, so the cache can later match it to its server
                        // copy only by local uid.
                        val message = ConversationMessage(
                            0,
                            request.value,
                            localUidRandom,
                            request.type,
                            dtSent,
                            dtSentMs,
                            null,
                            true,
                            true,
                            true,
                            MessageStatus.SENT,
                            false, "", false, -1, false, ""
                        )

                        //ADD MESSAGE TO CONVERSATION
                        addMessageToCache(AccountApplication.getAccountId(), request.otherUserId, request.otherUserId, message)

                        // The same localUid as the in-progress item is sent again, now with SENT
                        // status.
                        view?.showConversationLoaded(SendMessageViewModel(message))
                    } else {
                        // A failed message is not cached; it is only shown with ERROR status.
                        val message = ConversationMessage(
                            0,
                            request.value,
                            localUidRandom,
                            request.type,
                            dtSent,
                            dtSentMs,
                            null,
                            true,
                            true,
                            true,
                            MessageStatus.ERROR,
                            false, "", false, -1, false, ""
                        )
                        // Same localUid as before, now with ERROR status.
                        view?.showConversationLoaded(SendMessageViewModel(message))
                    }
                }
            }
        }
    }
    //endregion Listen

    private fun addMessageToCache(userFromId: Int, userToId: Int, otherUserId: Int, message: ConversationMessage) {
        // Reads Realm, not the companion cache, and appends only when a conversation for
        // otherUserId already exists. With no cached entry the message is dropped.
        RealmCache.getConversationAsync(otherUserId) { responseCache ->
            if (responseCache != null) {
                // toString() turns styled message text into a plain string for storage.
                val messageRealm = Message2(
                    message.uid,
                    userFromId,
                    userToId,
                    message.dtSentMs,
                    "",
                    message.message.toString(),
                    message.type,
                    message.isRead,
                    "",
                    message.localUid,
                    message.language
                )

                var alreadyAdded = false

                val localUid = message.localUid
                // Null or non-positive local uids skip the local-uid check.
                if (localUid != null && localUid > 0) {
                    alreadyAdded =
                        responseCache.conversation.any { item ->
                            item.localUid == message.localUid
                        }
                }

                if (!alreadyAdded) {
                    // The server-uid check runs only for positive uids, so freshly sent messages
                    // with uid 0 rely on the local-uid check alone.
                    if (message.uid > 0) {
                        alreadyAdded =
                            responseCache.conversation.any { item ->
                                item.uid == message.uid
                            }
                    }
                }

                if (!alreadyAdded) {
                    // The message is appended at the end, so stored messages stay oldest first,
                    // and the whole conversation is saved back.
                    responseCache.conversation.add(responseCache.conversation.size, messageRealm)
                    RealmCache.saveConversationAsync(otherUserId, responseCache)
                }
            }
        }
    }

    //region Present

    override fun uploadAudioMedia(request: UploadAudioMediaRequest) {
        // The upload result goes to one view callback and progress updates to another, shared by
        // the photo and video uploads.
        FirebaseStorageNetworker.uploadAudio(request.mediaPath, { responseUpload ->
            val vm = UploadAudioMediaViewModel(responseUpload.success, responseUpload.filename, responseUpload.errorDescription)
            view?.showProfileLoaded(vm)
        }, { progress ->
            view?.showMessageSent(UploadMediaProgressViewModel(progress))
        })
    }

    override fun translateOutgoingMessage(request: TranslateOutgoingRequest) {
        // The view model carries the untranslated text along with the success flag and the
        // translated text.
        AzureFunctionsGeneralNetworker.translateText(request.languageFrom, request.languageTo, request.untranslatedMessage) { response ->
            val vm = TranslateOutgoingViewModel(response.success, request.untranslatedMessage, response.translatedText)
            view?.showMessageRead(vm)
        }
    }

    override fun uploadPhotoMedia(request: UploadPhotoMediaRequest) {
        FirebaseStorageNetworker.uploadPhotoMessage(request.mediaPath, { responseUpload ->
            val vm = UploadPhotoMediaViewModel(responseUpload.success, responseUpload.filename, responseUpload.errorDescription)
            view?.showTrackState(vm)
        }, { progress ->
            view?.showMessageSent(UploadMediaProgressViewModel(progress))
        })
    }

    override fun loadProfile(request: LoadProfileRequest) {
        AzureFunctionsGeneralNetworker.getProfileStatus(request.otherUserId) { response ->
            if (response.success) {
                val status: Status
                // Any status other than "deleted" or "blocked", including an unexpected one, is
                // treated as ACTIVE.
                status = when (response.profileStatus) {
                    "deleted" -> Status.DELETED
                    "blocked" -> Status.BLOCKED
                    else -> Status.ACTIVE
                }

                view?.showBlockedState(LoadProfileViewModel(status, request.otherUserId, ""))
            } else {
                // On failure the status is UNKNOWN, with fixed error text instead of a string
                // resource.
                val errorMessage = "Server error. x694"
                view?.showBlockedState(LoadProfileViewModel(Status.UNKNOWN, request.otherUserId, errorMessage))
            }
        }
    }

    override fun translateIncomingMessage(request: TranslateIncomingRequest) {
        // messageUid is passed back so the view can tell which message the translation belongs to.
        AzureFunctionsGeneralNetworker.translateText(request.languageFrom, request.languageTo, request.untranslatedMessage) { response ->
            val vm = TranslateIncomingViewModel(response.success, request.messageUid, request.untranslatedMessage, response.translatedText)
            view?.showUnblockRequest(vm)
        }
    }

    /**
     * Returns true when there is no reference time (0). Otherwise it returns true only when the
     * gap is over 10 whole minutes. A gap of 690000 ms is 11 minutes and returns true, 659000 ms
     * truncates to 10 and returns false, and a negative gap returns false.
     */
    private fun isTimeGapExceeded(messageTimeMs: Long, relativeTimeMs: Long): Boolean {
        if (relativeTimeMs == 0L) {
            return true
        } else {
            val diff = messageTimeMs - relativeTimeMs
            val totalMinutes = ((diff / 1000) / 60).toInt()
            return totalMinutes > 10
        }
    }

    /**
     * Converts stored messages to display items in list order. Each item's gap flag compares it
     * with the message before it, so the input must be sorted by send time for the flags to be
     * right.
     */
    private fun toMessageItems(list: List<Message2>, lastDtSentMs:Long): MutableList<ConversationMessage> {
        var relativeTimeMs = lastDtSentMs
        val itemsWithTime = ArrayList<ConversationMessage>()
        val currentUserId = AccountApplication.getAccountId()

        // Premium status is read once per conversion. Only premium users see READ on their own
        // read messages, and everyone else sees SENT.
        val isPremiumEnabled = SubscriptionsApplication.syncPremiumStatus()

        for (item in list) {
            val isFromCurrentUser = item.userFromId == currentUserId
            val dtSentMs = item.dtSentMs

            var messageValue: CharSequence
            var leftValue = ""

            // Private photos get a built label instead of their stored value. The sender and the
            // recipient see different string resources.
            if (item.type == MessageType.PRIVATE.value) {
                messageValue = if (isFromCurrentUser) {
                    val builder = DroidAwesomeBuilder(WapoApplication.context())
                    builder.setText(WapoApplication.context().getString(R.string.private_photo))
                    builder.build()
                } else {
                    val builder = DroidAwesomeBuilder(WapoApplication.context())
                    builder.setText(WapoApplication.context().getString(R.string.private_photo_tap))
                    builder.build()
                }
            } else if (item.type == MessageType.URL.value) {
                try {
                    // A value with exactly one "|" is split. For example, "a|b" gives leftValue
                    // "a" and message "b", while a value with no "|" or with several stays whole.
                    val components = item.value.split("|")
                    if (components.size == 2) {
                        leftValue = components[0]
                        messageValue = components[1]
                    } else {
                        messageValue = item.value
                    }
                } catch (e: Exception) {
                    // If the split throws, the fixed text "url" is shown instead.
                    messageValue = "url"
                }

            } else if (item.type == MessageType.PHOTO.value) {
                messageValue = item.value
            } else if (item.type == MessageType.VIDEO.value) {
                messageValue = item.value
            } else if (item.type == MessageType.TRACK.value) {
                messageValue = item.value
            } else if (item.type == MessageType.LOCATION.value) {
                messageValue = item.value
            } else if (item.type == MessageType.DELETED.value) {
                // Deleted messages show a localized notice that depends on who sent the message,
                // with a trailing space added.
                messageValue = if (isFromCurrentUser) {
                    WapoApplication.context().getString(R.string.message_deleted_by_you) + " "
                } else {
                    WapoApplication.context().getString(R.string.message_deleted_by_other) + " "
                }
            } else {
                messageValue = item.value
            }

            val thumbnail: String
            // Filenames longer than 10 characters get a thumbnail address built from a fixed
            // prefix plus ".jpg". Shorter or empty names get no thumbnail.
            if (item.photoFilename.length > 10) {
                thumbnail = "https://media.example/photosthumbnailgrid300/" + item.photoFilename + ".jpg"
            } else {
                thumbnail = ""
            }

            val messageStatus: ConversationModels.MessageStatus
            if (isPremiumEnabled && isFromCurrentUser && item.isRead) {
                messageStatus = ConversationModels.MessageStatus.READ
            } else {
                messageStatus = ConversationModels.MessageStatus.SENT
            }

            val message = ConversationMessage(
                item.uid,
                messageValue,
                item.localUid,
                item.type,
                DateFormatter.format(DateTime(dtSentMs, DateTimeZone.UTC)),
                dtSentMs,
                thumbnail,
                false,
                item.isRead,
                isFromCurrentUser,
                messageStatus,
                isTimeGapExceeded(dtSentMs, relativeTimeMs),
                item.language,
                item.isTravelling,
                item.profileAgeDays,
                item.isPhotoVerified,
                leftValue
                )

            itemsWithTime.add(message)
            // Moves the reference to this message, so the next item is measured against it.
            relativeTimeMs = dtSentMs
        }

        return itemsWithTime
    }

    /**
     * Load-more always needs a server load. Otherwise a load is needed if the activity-date query
     * fails, if the cache has no last-load date, or if the server's date is later. For example,
     * server 1000 against cache 900 loads, but equal values do not.
     */
    private fun isServerLoadRequiredAsync(otherUserId: Int, loadMore: Boolean, callback: (needsLoad: Boolean) -> Unit) {
        if (loadMore) {
            callback(true)
        } else {
            AzureTableNetworker.getConversationLatestServerActivityDateAsync(otherUserId) { conversationLatestServerActivityDateResponse ->
                RealmCache.getConversationLastLoadedFromServerDateAsync(otherUserId) { cacheLastDate ->
                    val shouldLoad = !conversationLatestServerActivityDateResponse.success
                            || cacheLastDate == null
                            || conversationLatestServerActivityDateResponse.conversationLatestServerActivityDate.time > cacheLastDate
                    callback(shouldLoad)
                }
            }
        }
    }

    private fun loadConversationFromServerThenSaveToCacheThenPresent(userId: Int, loadMore: Boolean, loadAttempt: Int) {
        loadConversationFromServerAsync(userId, loadMore) { serverResponse ->
            val loadType = if (loadMore) {
                LoadType.SERVER_LOAD_MORE
            } else {
                LoadType.SERVER
            }

            // A null response means the server call failed, because
            // loadConversationFromServerAsync returns null on failure.
            val state = if (serverResponse != null && serverResponse.success) {
                if (!loadMore) {
                    // Only a fresh load is saved to Realm. Load-more pages live only in the shared
                    // companion object until the next save.
                    RealmCache.saveConversationAsync(userId, serverResponse)
                }
                toConversationState(loadType, serverResponse, loadAttempt)
            } else {
                // On failure the view gets an empty list with success false, didReachEnd true and
                // account type 0.
                LoadViewModel(
                    ArrayList(), false, true, loadType, 0, loadAttempt)
            }

            // The server load state goes to the same view callback as the cache load state, and
            // loadType tells them apart.
            view?.showBlockStatus(state)
        }
    }

    /**
     * When no load is needed, nothing further is sent to the view.
     */
    private fun loadConversationFromServerIfRequiredThenSaveToCacheThenPresent(userId: Int, loadMore: Boolean, loadAttempt: Int) {
        isServerLoadRequiredAsync(userId, loadMore) { required ->
            if (required) {
                loadConversationFromServerThenSaveToCacheThenPresent(userId, loadMore, loadAttempt)
            }
        }
    }

    override fun loadConversation(request: LoadRequest) {
        // Load-more and ignoreCache requests skip the cache entirely.
        val shouldLoadFromServer = request.loadMore || request.ignoreCache

        if (shouldLoadFromServer) {
            loadConversationFromServerThenSaveToCacheThenPresent(request.otherUserId, request.loadMore, request.loadAttempt)
        } else {
            loadConversationFromCacheAsync(request.otherUserId) { cached ->
                if (cached != null && cached.success) {
                    val state = toConversationState(LoadType.CACHE, cached, request.loadAttempt)
                    view?.showBlockStatus(state)
                    // After showing cached data, a server load may follow, so the view can get a
                    // CACHE state and then a SERVER state.
                    loadConversationFromServerIfRequiredThenSaveToCacheThenPresent(request.otherUserId, request.loadMore, request.loadAttempt)
                } else {
                    // A cache miss or an unsuccessful cached response goes straight to the server.
                    loadConversationFromServerThenSaveToCacheThenPresent(request.otherUserId, request.loadMore, request.loadAttempt)
                }
            }
        }
    }

    override fun unblockUser(request: UnblockUserRequest) {
        AzureFunctionsGeneralNetworker.unblockUser(request.otherUserId) { response ->
            if (response.success) {
                view?.showUnblockState(UnblockUserViewModel(true, request.otherUserId, ""))
            } else {
                // Failure uses a generic localized error, and the other user's id is passed back
                // either way.
                val errorMessage = WapoApplication.context().getString(R.string.general_error_try_again_later)
                view?.showUnblockState(UnblockUserViewModel(false, request.otherUserId, errorMessage))
            }
        }
    }

    override fun blockUser(request: BlockUserRequest) {
        AzureFunctionsGeneralNetworker.blockUser(request.otherUserId, request.isDeleteOtherUserMessages) { response ->
            GlobalScope.launch(Dispatchers.IO) {
                // The block result is reported 2 seconds after the response arrives, whatever the
                // outcome. The view is then updated on the Main dispatcher.
                delay(2000)

                if (response.success) {
                    GlobalScope.launch(Dispatchers.Main) {
                        val vm = BlockUserViewModel(true, request.otherUserId, request.isDeleteOtherUserMessages, "")
                        view?.showMessageDeleted(vm)
                    }
                } else {
                    GlobalScope.launch(Dispatchers.Main) {
                        val errorMessage = WapoApplication.context().getString(R.string.general_error_try_again_later)
                        val vm = BlockUserViewModel(false, request.otherUserId, request.isDeleteOtherUserMessages, errorMessage)
                        view?.showMessageDeleted(vm)
                    }
                }
            }
        }
    }

    override fun deleteMessages(request: DeleteMessagesRequest) {
        AzureFunctionsGeneralNetworker.deleteMessages(request.messages, request.otherUserId) { response ->
            val vm: DeleteMessagesViewModel
            // Success needs both the call's success flag and didDeleteMessages. The requested
            // messages are passed back either way.
            if (response.success && response.didDeleteMessages) {
                vm = DeleteMessagesViewModel(request.messages, true)
            } else {
                vm = DeleteMessagesViewModel(request.messages, false)
            }
            view?.showMessagesLoaded(vm)
        }
    }

    override fun uploadVideoMedia(request: UploadVideoMediaRequest) {
        FirebaseStorageNetworker.uploadVideoMessage(request.mediaPath, { responseUpload ->
            val vm = UploadVideoMediaViewModel(responseUpload.success, responseUpload.filename, responseUpload.errorDescription)
            view?.showLoadError(vm)
        }, { progress ->
            view?.showMessageSent(UploadMediaProgressViewModel(progress))
        })
    }

    /**
     * Always returns true. The didReachEnd flag in each LoadViewModel is the only end-of-history
     * signal this class gives.
     */
    override fun hasMoreMessages(): Boolean = true

    companion object {
        /**
         * Shared by all presenter instances for the life of the process. It starts empty and is
         * replaced by cache reads and setConversation, and server loads change it in place.
         */
        private var conversationCache = ResponseGetConversation()

        fun getConversation(): ResponseGetConversation = conversationCache

        fun setConversation(conversation: ResponseGetConversation) {
            // Replacing it changes the boundary that load-more uses and the object that later
            // server loads change.
            conversationCache = conversation
        }
    }

    private fun toConversationState(
        loadType: LoadType,
        response: ResponseGetConversation,
        loadAttempt: Int
    ): LoadViewModel {
        // A reference of 0 always flags the first message for a time gap.
        val items = toMessageItems(response.conversation, 0)

        val vm = LoadViewModel(
            items, response.success, response.didReachEnd, loadType,
            response.accountType, loadAttempt
        )
        return vm
    }
    //endregion Present
}
