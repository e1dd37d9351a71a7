/*
 * Polls the server on the main looper for new chat messages and for a tracks count, keeping fetch
 * times and counters in PrimitiveDataStorage. onResume starts two PeriodicRunnable loops, every
 * 60000 ms and every 240000 ms, whose ticks do nothing until AccountApplication.isAccountCreated
 * is true; cancelTasks stops them. On the message path the code first asks for the latest chat
 * activity date and fetches only when it is newer than the cached fetch time. A successful fetch
 * then stores the unread count, posts bus events on the main thread, shows notifications and saves
 * the server's time as the next starting point. Notification style depends on the
 * NotificationsApplication version flags, while the tracks path stores a count and posts a
 * MenuBadge event.
 */
package com.drasario.kotlin

import android.os.Handler
import android.os.Looper
import com.eightbitlab.rxbus.Bus
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureTableNetworker
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.flow.chats.MessagesReceivedNotification
import com.drasario.kotlin.flow.menu.MenuBadge
import com.drasario.kotlin.flow.menu.MenuSelection
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class PollingApplication {
    companion object {
        /**
         * Set only by getUsersTracksCountFromServerIfRequired, clamped to zero or more, just
         * before a MenuBadge event is posted.
         */
        var usersTracksCount = 0

        /**
         * A new message whose userFromId equals this value counts as coming from the open
         * conversation and only beeps, while messages from other senders are notified.
         */
        var activeConversationId: Int = -1

        var isPollingActive: Boolean = false

        /**
         * Kept so cancelTasks can stop the loops that onResume starts; both stay null until
         * onResume runs.
         */
        var newMessagesTask: Cancellable? = null
        var usersTracksTask: Cancellable? = null

        fun getNewMessagesFromServerIfRequired() {
            // Read before the async call, so the comparison uses the last saved fetch time; a
            // value of 0 is treated as no fetch saved yet.
            val newMessagesLastLoadedFromServerDateMs = PrimitiveDataStorage.getLong("kDateMsLastReceivedNewMessagesFromServer")
            AzureTableNetworker.getChatsLatestServerActivityDateAsync { result ->
                // Skip the fetch only when the server reports no chat activity since the last fetch
                if (!(result.success && newMessagesLastLoadedFromServerDateMs != 0L && result.chatsLatestServerActivityDate.time <= newMessagesLastLoadedFromServerDateMs)) {
                    // The fetch also runs when the activity request fails or nothing is cached;
                    // e.g. with 5000 cached, server activity of 5000 or 4000 skips it and 6000
                    // fetches.
                    getNewMessagesFromServerThenSaveDateReceivedToCache(false, -1)
                }
            }
        }

        /**
         * Fetches messages newer than the saved time, then updates the unread count, bus events
         * and notifications, and finally saves the server's time; isTestMode and uid only feed the
         * trace logs.
         */
        fun getNewMessagesFromServerThenSaveDateReceivedToCache(isTestMode: Boolean, uid: Int) {
            Timber.d("ChatsLifecycle: PollingApplication")
            var newMessagesLastLoadedFromServerDateMs = PrimitiveDataStorage.getLong("kDateMsLastReceivedNewMessagesFromServer")
            // With nothing saved, the current device time is sent as the starting point instead of
            // 0.
            if (newMessagesLastLoadedFromServerDateMs == 0L) {
                newMessagesLastLoadedFromServerDateMs = Date().time
            }
            AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "3. getNewMessagesFromServerThenSaveDateReceivedToCache. newMessagesLastLoadedFromServerDateMs == $newMessagesLastLoadedFromServerDateMs. Uid: $uid")
            AzureFunctionsGeneralNetworker.getNewMessages(newMessagesLastLoadedFromServerDateMs) { fetchNewMessagesResponse ->
                AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "4. getNewMessagesFromServerThenSaveDateReceivedToCache. it.success == ${fetchNewMessagesResponse.success}. Uid: $uid")
                if (fetchNewMessagesResponse.success) {
                    // Negative server counts are clamped, e.g. -3 is stored as 0.
                    val newUnreadMessagesCount = if (fetchNewMessagesResponse.unreadMessagesCount > 0) fetchNewMessagesResponse.unreadMessagesCount else 0
                    unreadMessagesCount = newUnreadMessagesCount
                    AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "5. getNewMessagesFromServerThenSaveDateReceivedToCache. it.unreadMessagesCount == ${fetchNewMessagesResponse.unreadMessagesCount}. Uid: $uid")
                    AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "6. getNewMessagesFromServerThenSaveDateReceivedToCache. unreadMessagesCount == $newUnreadMessagesCount. Uid: $uid")
                    Timber.d("ChatsLifecycle: UnreadCounter -> setting to $unreadMessagesCount")
                    // MenuSelection is posted on every successful fetch, even when the list of new
                    // messages is empty.
                    GlobalScope.launch(Dispatchers.Main) {
                        Bus.send(MenuSelection())
                    }
                    AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "7. getNewMessagesFromServerThenSaveDateReceivedToCache. it.newMessages.count() == ${fetchNewMessagesResponse.newMessages.size}. Uid: $uid")
                    AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "8. getNewMessagesFromServerThenSaveDateReceivedToCache. KEY_DO_NOT_DISTURB_ACTIVATED == ${PrimitiveDataStorage.getBoolean(
                        "kDoNotDisturbActivated")}. Uid: $uid")
                    // An empty list or the do-not-disturb flag skips both the event and the
                    // notifications, but the unread count and the saved time below are still
                    // updated.
                    if (fetchNewMessagesResponse.newMessages.size > 0 && !PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated")) {
                        Timber.d("ChatsLifecycle: PollingApplication -> Bus.send(ChatsModels.MessagesReceivedNotification)")
                        GlobalScope.launch(Dispatchers.Main) {
                            Bus.send(MessagesReceivedNotification(fetchNewMessagesResponse.newMessages))
                        }
                        AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "9. getNewMessagesFromServerThenSaveDateReceivedToCache. Will call notifyNewMessagesIfRequired. Uid: $uid")
                        // Runs on the main thread; notifyNewMessagesIfRequired moves notification
                        // building to Dispatchers.Default itself.
                        GlobalScope.launch(Dispatchers.Main) {
                            notifyNewMessagesIfRequired(isTestMode, uid, fetchNewMessagesResponse.newMessages)
                        }
                    }
                    AppSettingsApplication.logTrace(isTestMode, "NotificationTest", "10. getNewMessagesFromServerThenSaveDateReceivedToCache. Updated KEY_DATEMS_LAST_RECEIVED_NEW_MESSAGES_FROM_SERVER to ${fetchNewMessagesResponse.dtNowMs}. Uid: $uid")
                    // Saves the server-supplied dtNowMs rather than device time; after a failed
                    // request the old time stays, so the next tick asks for the same window again.
                    PrimitiveDataStorage.saveLong("kDateMsLastReceivedNewMessagesFromServer", fetchNewMessagesResponse.dtNowMs)
                }
            }
        }

        /**
         * Backed by storage rather than a field; the getter turns any stored negative value into
         * 0.
         */
        var unreadMessagesCount: Int
            get() {
                val unreadMessages = PrimitiveDataStorage.getInt("kUnreadMessagesCount")
                return if (unreadMessages < 0) 0 else unreadMessages
            }
            set(unreadMessagesCount) {
                PrimitiveDataStorage.saveInt("kUnreadMessagesCount", unreadMessagesCount)
            }

        /**
         * The first run is posted at once, not delayed, and each run then reschedules itself
         * period ms later on the main looper; the returned Cancellable is the runnable itself.
         */
        fun runWithPeriod(action: () -> Unit, period: Long = 1000L, onCancel: () -> Unit = {}): Cancellable {
            val handler = Handler(Looper.getMainLooper())
            val periodicRunnable = PeriodicRunnable(action, handler, period, onCancel)
            handler.post(periodicRunnable)
            return periodicRunnable
        }

        /**
         * Re-posts itself to handler after each action until cancel is called; run and cancel
         * synchronize on the instance.
         */
        class PeriodicRunnable(
            private val action: () -> Unit,
            private val handler: Handler,
            private val period: Long,
            private val onCancel: () -> Unit
        ) : Cancellable, Runnable {

            /**
             * Read and written only inside synchronized(this), so run and cancel see a consistent
             * value.
             */
            private var cancelled = false

            override fun cancel() {
                synchronized(this) {
                    cancelled = true
                    // onCancel runs later on the handler's thread, not inside cancel; calling
                    // cancel twice posts it twice.
                    handler.post(onCancel)
                }
            }

            override fun run() {
                synchronized(this) {
                    // A run already queued before cancel still fires, but it returns here without
                    // acting or rescheduling, which ends the loop.
                    if (cancelled)
                        return

                    // The action runs while the lock is held, so a cancel from another thread
                    // waits until it returns.
                    action()

                    // Scheduled after the action, so the period is measured from the end of one
                    // run; if action throws, nothing is rescheduled and the loop stops.
                    handler.postDelayed(this, period)
                }
            }
        }

        fun cancelTasks() {
            newMessagesTask?.cancel()
            usersTracksTask?.cancel()
        }

        /**
         * Ticks before an account exists do nothing, yet the loops keep rescheduling, so polling
         * begins on the first tick after the account is created.
         */
        fun onResume() {
            newMessagesTask = runWithPeriod({
                if (AccountApplication.isAccountCreated) {
                    getNewMessagesFromServerIfRequired()
                }
            }, 60000L)

            usersTracksTask = runWithPeriod({
                if (AccountApplication.isAccountCreated) {
                    getUsersTracksCountFromServerIfRequired()
                }
            }, 240000L)

            // Set once both loops are posted; their first runs happen on a later pass of the main
            // looper.
            WapoApplication.pollingReady = true
        }

        fun getUsersTracksCountFromServerIfRequired() {
            // When no time is saved, the first call only records the current time and makes no
            // request, so counting begins on a later tick.
            val lastLoadedTracksFromServerDateMs = PrimitiveDataStorage.getLong("kDateMsLastLoadedTracksFromServer")
            if (lastLoadedTracksFromServerDateMs == 0L) {
                PrimitiveDataStorage.saveLong("kDateMsLastLoadedTracksFromServer", System.currentTimeMillis())
            } else {
                UsersApi.getUsersTracksCount(lastLoadedTracksFromServerDateMs, SubscriptionsApplication.syncPremiumStatus()) { it ->
                    if (it.success) {
                        // Negative counts are stored as 0; on failure the previous count and badge
                        // stay unchanged.
                        usersTracksCount = if (it.tracksCount > 0) it.tracksCount else 0

                        GlobalScope.launch(Dispatchers.Main) {
                            Bus.send(MenuBadge())
                        }
                    }
                }
            }
        }

        /**
         * Drops the user's own messages, splits the rest by activeConversationId, notifies the
         * other-conversation messages in one of three ways chosen by version flags, and only beeps
         * for the open conversation.
         */
        private fun notifyNewMessagesIfRequired(showDebugTrace: Boolean, userId: Int, newMessages: List<Message2>) {
            val messagesFromOtherUsers = newMessages.filter { it.userFromId != AccountApplication.getAccountId() }
            // The two filters split messagesFromOtherUsers by sender, so each message lands in
            // exactly one of the two lists.
            val messagesFromOtherConversations = messagesFromOtherUsers.filter { it.userFromId != activeConversationId }
            val messagesFromActiveConversation = messagesFromOtherUsers.filter { it.userFromId == activeConversationId }
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.1. notifyNewMessagesIfRequired. messagesFromOtherUsers.size == ${messagesFromOtherUsers.size}. Uid: $userId")
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.2. notifyNewMessagesIfRequired. messagesFromOtherConversations.size == ${messagesFromOtherConversations.size}. Uid: $userId")
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.3. notifyNewMessagesIfRequired. messagesFromActiveConversation.size == ${messagesFromActiveConversation.size}. Uid: $userId")
            val doesContainMessagesFromOtherConversations = messagesFromOtherConversations.isNotEmpty()
            val doesContainMessagesFromActiveConversation = messagesFromActiveConversation.isNotEmpty()
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.4. notifyNewMessagesIfRequired. doesContainMessagesFromOtherConversations == $doesContainMessagesFromOtherConversations. Uid: $userId")
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.5. notifyNewMessagesIfRequired. doesContainMessagesFromActiveConversation == $doesContainMessagesFromActiveConversation. Uid: $userId")
            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.6. notifyNewMessagesIfRequired. NotificationsApplication.supportsGrouping() == ${NotificationsApplication.isAtLeastN}. Uid: $userId")
            if (NotificationsApplication.isAtLeastN) {
                if (doesContainMessagesFromOtherConversations) {
                    // One notification per message plus a group summary notification
                    GlobalScope.launch(Dispatchers.Default) {
                        // The channel id doubles as the group id, and every message and the
                        // summary share one group key so they are shown as one group.
                        val groupId = NotificationsApplication.channelId()
                        val groupKey = NotificationsApplication.messageGroupKey()
                        val messagesNotifications = messagesFromOtherConversations.map {
                            val notification = NotificationsApplication.buildMessageNotification(groupId, groupKey, it)
                            notification
                        }
                        val messagesSummaryNotification = NotificationsApplication.buildGroupSummaryNotification(groupId, groupKey)
                        GlobalScope.launch(Dispatchers.Main) {
                            messagesNotifications.forEach {
                                AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.7. notifyNewMessagesIfRequired. Calling notificationManager().notify for UID: ${it.extras.getInt("message.uid")}. Uid: $userId")
                                // Each notification is posted under its "message.uid" extra, so a
                                // repeated uid replaces the earlier one; a missing extra reads as
                                // 0 from the Bundle.
                                NotificationsApplication.notificationManager().notify(it.extras.getInt("message.uid"), it)
                            }
                            AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.8. notifyNewMessagesIfRequired. Calling notificationManager().notify for summary notification with groupID: 1000001. Uid: $userId")
                            // The summary always uses id 1000001 in both summary paths, so each
                            // new summary replaces the previous one.
                            NotificationsApplication.notificationManager().notify(1000001, messagesSummaryNotification)
                        }
                    }
                }
            } else {
                if (doesContainMessagesFromOtherConversations) {
                    GlobalScope.launch(Dispatchers.Default) {
                        if (NotificationsApplication.isAtLeastM) {
                            // A single new message gets its own notification, otherwise one summary replaces all shown notifications
                            val noCustomContextRequired = NotificationsApplication.activeNotificationCount() == 0 && messagesFromOtherConversations.size == 1
                            // E.g. with no active notifications and one new message, that message
                            // is shown alone; with two messages, or any notification already
                            // shown, the summary is used.
                            if (noCustomContextRequired) {
                                val messageNotification = NotificationsApplication.buildMessageNotification("", "", messagesFromOtherConversations[0])
                                GlobalScope.launch(Dispatchers.Main) {
                                    AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.9. notifyNewMessagesIfRequired. Calling notificationManager().notify for UID: ${messageNotification.extras.getInt("message.uid")}. Uid: $userId")
                                    NotificationsApplication.notificationManager().notify(messageNotification.extras.getInt("message.uid"), messageNotification)
                                }
                            } else {
                                // Removes every notification this app has shown before the summary
                                // is posted, so the summary is the only one left.
                                NotificationsApplication.notificationManager().cancelAll()

                                // This path and the ones below pass empty group id and key, so no
                                // grouping is applied.
                                val messageSummaryNotification = NotificationsApplication.buildGroupSummaryNotification("", "")
                                GlobalScope.launch(Dispatchers.Main) {
                                    AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.10. notifyNewMessagesIfRequired. Calling notificationManager().notify for summary with groupID: 1000001. Uid: $userId")
                                    NotificationsApplication.notificationManager().notify(1000001, messageSummaryNotification)
                                }
                            }
                        } else {
                            // Last path: one notification per message, with no summary and no
                            // clearing of earlier notifications.
                            val messagesNotifications = messagesFromOtherConversations.map {
                                val notification = NotificationsApplication.buildMessageNotification("", "", it)
                                notification
                            }
                            GlobalScope.launch(Dispatchers.Main) {
                                messagesNotifications.forEach {
                                    AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.11. notifyNewMessagesIfRequired. Calling notificationManager().notify for UID: ${it.extras.getInt("message.uid")}. Uid: $userId")
                                    NotificationsApplication.notificationManager().notify(it.extras.getInt("message.uid"), it)
                                }
                            }
                        }
                    }
                }
            }

            // Checked independently of the branches above, so one batch can both notify other
            // conversations and beep for the open one; this runs on the main thread because the
            // caller launched it there.
            if (doesContainMessagesFromActiveConversation) {
                AppSettingsApplication.logTrace(showDebugTrace, "NotificationTest", "9.12. notifyNewMessagesIfRequired. Will call notifyMessageInternally. Uid: $userId")
                // No full notification for messages from the open conversation
                NotificationsApplication.playBeepAndVibrate()
            }
        }
    }
}
