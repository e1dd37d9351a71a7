/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each data message is handled in a
 * background coroutine that checks keys in a fixed order (deletedmessages, readreport,
 * videoverification, banned) and turns the first match's value into an Int. Deleted-message and
 * read-report events go onto the RxBus, while video verification and ban codes become local
 * notifications. A data message with none of those keys goes to the notification test, which polls
 * the server for new messages. Refreshed tokens go straight to NotificationsApplication.
 */
package com.drasario.kotlin.fcm

import com.eightbitlab.rxbus.Bus
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.NotificationsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.banned.BannedModels
import com.drasario.kotlin.flow.chats.MessagesDeletedByOtherUserNotification
import com.drasario.kotlin.flow.chats.ReadReportNotification
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class WapoFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * isValid and uid are passed through unchanged, so an unrecognised message still reaches the
     * polling call with false and -1.
     */
    private fun handleTestNotification(isValid: Boolean, uid: Int) {
        AppSettingsApplication.logTrace(isValid, "NotificationTest", "2. Will poll for new messages using getNewMessagesFromServerThenSaveDateReceivedToCache. Uid: $uid" )
        PollingApplication.getNewMessagesFromServerThenSaveDateReceivedToCache(isValid, uid)
    }


    /**
     * The work runs in GlobalScope on Dispatchers.Default, so onMessageReceived returns at once
     * and the coroutine is not tied to the service's lifecycle.
     */
    private fun onMessageReceiveAsync(remoteMessage: RemoteMessage) {
        GlobalScope.launch(Dispatchers.Default) {
            // Check if message contains a data payload.
            if (remoteMessage.data.isNotEmpty()) {

                // Only the first matching key is handled, so a payload carrying both
                // deletedmessages and readreport is treated as a deleted-messages event.
                if (remoteMessage.data.containsKey("deletedmessages")) {
                    try {
                        // Map.getValue throws when the key is absent, and toInt throws
                        // NumberFormatException on text such as "abc". Both land in the catch, so
                        // the event is dropped after a log line.
                        val userId = remoteMessage.data.getValue("deletedmessages")?.toInt()
                        if (userId != null) {
                            handleDeletedMessage(userId)
                        }
                    } catch (e: Exception) {
                        Timber.e("Error in onMessageReceived.readReport notification -> ${e.message}")
                    }
                } else if (remoteMessage.data.containsKey("readreport")) {
                    try {
                        val userId = remoteMessage.data.getValue("readreport")?.toInt()
                        if (userId != null) {
                            handleReadReport(userId)
                        }
                    } catch (e: Exception) {
                        Timber.e("Error in onMessageReceived.readReport notification -> ${e.message}")
                    }
                } else if (remoteMessage.data.containsKey("videoverification")) {
                    try {
                        val videoStatus = remoteMessage.data.getValue("videoverification")?.toInt()
                        if (videoStatus != null) {
                            handleVideoVerification(videoStatus)
                        }
                    } catch (e: Exception) {
                        Timber.e("Error in onMessageReceived.videoverification notification -> ${e.message}")
                    }
                } else if (remoteMessage.data.containsKey("banned")) {
                    try {
                        val bannedStatus = remoteMessage.data.getValue("banned")?.toInt()
                        if (bannedStatus != null) {
                            handleBanned(bannedStatus)
                        }
                    } catch (e: Exception) {
                        Timber.e("Error in onMessageReceived.banned notification -> ${e.message}")
                    }
                } else {
                    // For testing
                    var isValid = false
                    // These defaults survive any failed check. For example, a missing UserFromId
                    // makes getValue throw, and the test call below still runs with false and -1.
                    var uid = -1
                    try {
                        val userFromId = remoteMessage.data.getValue("UserFromId")?.toInt()
                        if (userFromId == 32203078 || userFromId == 32203093) { // Only these test accounts may trigger the notification test
                            val notificationValue = remoteMessage.data.getValue("Value")
                            // The value must equal exactly "testnotificationsystem"; any other
                            // text leaves isValid false.
                            if (notificationValue != null && notificationValue == "testnotificationsystem") {
                                val uidValue = remoteMessage.data.getValue("Uid")
                                if (uidValue != null) {
                                    isValid = true
                                    // If Uid is not numeric, toInt throws after isValid was
                                    // already set to true, so the call below gets isValid true
                                    // with uid -1.
                                    uid = uidValue.toInt()
                                    AppSettingsApplication.logTrace(true, "NotificationTest", "1. Notification received. Uid: $uid" )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e("Error in onMessageReceived.banned notification -> ${e.message}")
                    }

                    // This call sits outside the try, so it runs even when parsing failed.
                    handleTestNotification(isValid, uid)
                }
            }
        }
    }


    /**
     * Delegates immediately so the FCM callback is not held up by parsing or dispatch.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        onMessageReceiveAsync(remoteMessage)
    }

    /**
     * FCM calls this when the device token changes, and the new token is handed on for
     * registration.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        NotificationsApplication.registerDeviceToken(token)
    }

    private fun handleDeletedMessage(userFrom: Int) {
        Bus.send(MessagesDeletedByOtherUserNotification(userFrom))
    }

    /**
     * Read reports reach Bus subscribers only when syncPremiumStatus returns true; otherwise the
     * event is silently dropped.
     */
    private fun handleReadReport(userFrom: Int) {
        if (SubscriptionsApplication.syncPremiumStatus()) {
            Bus.send(ReadReportNotification(userFrom))
        }
    }

    private fun handleVideoVerification(code: Int) {
        // The raw payload integer is mapped through fromLegacyCode before the notification is
        // shown.
        NotificationsApplication.showVideoVerificationNotification(VideoVerificationWalkthroughModels.fromLegacyCode(code))
    }

    private fun handleBanned(code: Int) {
        // The ban code is parsed into a BannedModels status before a notification is shown.
        NotificationsApplication.showBannedNotification(BannedModels.parseBannedStatus(code))
    }
}
