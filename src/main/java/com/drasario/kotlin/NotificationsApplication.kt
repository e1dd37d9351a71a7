/*
 * Builds and posts the app's Android notifications for chat messages, ban decisions and
 * video-verification results, and keeps the device's Firebase Cloud Messaging token registered
 * with the server. Everything lives in the companion object, so callers use it statically, and the
 * show methods post to the single messages channel named by channelId(), which onCreate creates on
 * Android O and later before marking notifications as ready. Each builder combines text from
 * string resources, a PendingIntent assembled with TaskStackBuilder, and sound and vibration
 * chosen from the user's custom settings and the ringer mode. On Android N and later, message
 * notifications are grouped and stay silent, so the summary from buildGroupSummaryNotification
 * alerts for them; the older branch alerts on every message itself.
 */
package com.drasario.kotlin

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.R
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.flow.banned.BannedActivity
import com.drasario.kotlin.flow.banned.BannedModels
import com.drasario.kotlin.flow.chats.ChatsActivity
import com.drasario.kotlin.flow.conversation.ConversationActivity
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageType
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationStatus
import com.drasario.kotlin.helpers.BitmapHelper
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL
import java.io.IOException
import kotlin.math.ln
import timber.log.Timber

/**
 * Holds no instance state; all behaviour sits in the companion object, and persistent values live
 * in PrimitiveDataStorage and AccountApplication.
 */
class NotificationsApplication {

    /**
     * Selects sound and vibration: INTERNAL gives the short beep resource and a single 150 ms
     * pulse, EXTERNAL the longer sound and two 250 ms pulses.
     */
    enum class NotificationType {
        INTERNAL, EXTERNAL
    }

    companion object {

        fun onCreate() {
            // Runs on the IO dispatcher in GlobalScope, so onCreate returns at once and the flags
            // change later; because they are set after the channel step, they only become true
            // once the channel has been created or found.
            GlobalScope.launch(Dispatchers.IO) {
                if(isAtLeastO) {
                    createMessageChannelIfNeeded()
                }

                WapoApplication.settingsLoaded = true
                WapoApplication.notificationsReady = true
            }
        }

        fun refreshFcmToken() {
            fetchFcmToken()
        }

        fun registerDeviceToken(token:String) {
            // An empty token stays empty instead of becoming "FCM|", while a token "abc" becomes
            // "FCM|abc", the form compared with the locally saved value below.
            val fcmDevice = if (token.isEmpty()) "" else "FCM|${token}"
            Timber.d("FCM token updated for device: ${AccountApplication.uniqueDeviceId}")
            // The server is contacted only when the prefixed token differs from the saved one or
            // the last successful upload is more than an hour old, so repeated calls with an
            // unchanged token inside that hour do nothing.
            if(fcmDevice != AccountApplication.getFcmDeviceToken() || isDeviceTokenStale()) {
                AzureQueueNetworker.registerDeviceTokenAsync(
                    fcmDevice,
                    AccountApplication.uniqueDeviceId
                ) { result ->
                    if(result.success) {
                        // Nothing is persisted unless the request succeeded and an account exists;
                        // the saved token and timestamp then stay as they were, so the next call
                        // tries the upload again.
                        AccountApplication.run {
                            if(isAccountCreated) {
                                setFcmDeviceToken(fcmDevice)
                                // This timestamp is what isDeviceTokenStale reads, so saving it
                                // restarts the one-hour window.
                                PrimitiveDataStorage.saveLong("kDateDeviceTokenUpdatedOnServer", System.currentTimeMillis())
                            }
                        }
                    }
                }
            }
        }

        fun fetchFcmToken() {
            // Asynchronous: the listener runs when Firebase delivers the token, after
            // fetchFcmToken has already returned.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed fetch is dropped without a retry; a later refreshFcmToken call
                    // starts over.
                    return@addOnCompleteListener
                }

                val token = task.result
                registerDeviceToken(token)
            }
        }

        val isAtLeastO: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        val isAtLeastN: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        val isAtLeastM: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M


        fun areNotificationsEnabled(): Boolean {
            return if (isAtLeastO) {
                try {
                    // On O and later, both the app-level switch and the messages channel must
                    // allow notifications; a missing channel counts as IMPORTANCE_NONE, so the
                    // result is false until the channel exists.
                    NotificationManagerCompat.from(WapoApplication.context()).areNotificationsEnabled() && (notificationManager().getNotificationChannel(channelId())?.importance ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE
                } catch (e:java.lang.IllegalStateException) {
                    //sometimes the check on the channel throws an exception
                    false
                }
            } else {
                // Before O there are no channels, so only the app-level switch decides.
                NotificationManagerCompat.from(WapoApplication.context()).areNotificationsEnabled()
            }

        }

        /**
         * The summary carries the sound and vibration for the whole group, because children built
         * on N and later use GROUP_ALERT_SUMMARY and never alert by themselves.
         */
        fun buildGroupSummaryNotification(channelId:String, groupNotificationId:String):Notification {

            val contentIntent = groupedChatsPendingIntent()

            val summaryBuilder = NotificationCompat.Builder(WapoApplication.context(), channelId)

            summaryBuilder.apply {
                setContentTitle(WapoApplication.context().getString(R.string.pushTitle))
                setContentText(WapoApplication.context().getString(R.string.pushMessageGrouped))
                setAutoCancel(true)
                setContentIntent(contentIntent)
                setSmallIcon(R.drawable.stat_notify_chat)
                setGroupSummary(true)
                setGroup(groupNotificationId)
                setSound(getNotificationSound(NotificationType.EXTERNAL))
                setPriority(NotificationCompat.PRIORITY_HIGH)
            }

            // The vibrate field is set on the built Notification only when the ringer isn't silent
            // and the user enabled message vibration; on O and later the channel's own vibration
            // setting applies instead.
            return summaryBuilder.build().apply {
                if(isRingerAudible() && AppSettingsApplication.getCustomSettings().newMessagesVibrate) {
                    vibrate = getVibrationPattern(NotificationType.EXTERNAL)
                }
            }
        }

        /**
         * Summary and child notifications must be given this same key for the system to bundle
         * them together.
         */
        fun messageGroupKey(): String {
            return "${WapoApplication.context().packageName}.MESSAGES"
        }

        fun isChannelSoundOn(): Boolean {
            return try {
                val notificationChannel = notificationManager().getNotificationChannel(channelId())
                // Channels at IMPORTANCE_DEFAULT or higher make sound, so any lower importance
                // counts as silent.
                notificationChannel.importance >= NotificationManager.IMPORTANCE_DEFAULT
            } catch (e:java.lang.IllegalStateException) {
                //sometimes the check on the channel throws an exception
                false
            }
        }

        fun isChannelVibrateOn(): Boolean {
            return try {
                // A missing channel returns false here rather than being dereferenced.
                val notificationChannel = notificationManager().getNotificationChannel(channelId()) ?: return false
                notificationChannel.shouldVibrate()
            } catch (e:java.lang.IllegalStateException) {
                //sometimes the check on the channel throws an exception
                false
            }
        }

        fun isRingerAudible(): Boolean {
            val am = WapoApplication.context().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Normal and vibrate ringer modes both count as audible; only silent mode returns
            // false.
            return am.ringerMode != AudioManager.RINGER_MODE_SILENT
        }

        // true when the ringer is in normal mode
        fun isRingerVibrateMode(): Boolean {
            val am = WapoApplication.context().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return am.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }

        fun cancelNotification(id: Int) {
            notificationManager().cancel(id)
            // The N check also covers activeNotifications, which needs API 23. When exactly one
            // notification is still showing after the cancel, for example a group summary left
            // without children, everything is cleared so it doesn't stay on its own.
            if (isAtLeastN && activeNotificationCount() == 1) {
                notificationManager().cancelAll()
            }
        }

        fun activeNotificationCount(): Int {
            // Counts only this app's notifications that are currently showing.
            return notificationManager().activeNotifications.size
        }

        private fun bannedNotification(channelId:String, decision:BannedModels.BannedStatus):Notification {

            // Only confirmed bans and unbans get text; any other status gives empty content text,
            // though showBannedNotification never builds one for those.
            val contentString = when(decision) {
                BannedModels.BannedStatus.BANCONFIRMED -> WapoApplication.context().getString(R.string.notificationMessageBanned)
                BannedModels.BannedStatus.UNBANNED -> WapoApplication.context().getString(R.string.notificationMessageUnbanned)
                else -> ""
            }

            val contentIntent = bannedPendingIntent()

            val notificationBuilder = NotificationCompat.Builder(WapoApplication.context(), channelId)

            notificationBuilder.apply {
                setContentTitle(WapoApplication.context().getString(R.string.notificationTitleBanned))
                setContentText(contentString)
                setContentIntent(contentIntent)
                setSmallIcon(R.drawable.stat_notify_chat)
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setSound(getNotificationSound(NotificationType.EXTERNAL))
            }

            return notificationBuilder.build().apply {
                if(isRingerAudible() && AppSettingsApplication.getCustomSettings().newMessagesVibrate) {
                    vibrate = getVibrationPattern(NotificationType.EXTERNAL)
                }
            }
        }

        fun showBannedNotification(decision: BannedModels.BannedStatus) {
            when (decision) {
                BannedModels.BannedStatus.BANCONFIRMED,
                BannedModels.BannedStatus.UNBANNED -> {
                        val notification = bannedNotification(channelId(), decision)
                        // A fixed id makes a newer ban decision replace the earlier one instead of
                        // stacking; video verification uses 1000, so the two never overwrite each
                        // other.
                        val notificationId = 1001
                        notificationManager().notify(notificationId, notification)
                }
                else -> {
                }
            }
        }

        fun buildMessageNotification(channelId: String, groupNotificationId: String, message: Message2):Notification {
            val contentIntent = messagePendingIntent(message)
            // Filenames containing "nophoto" or "private" get no large icon; any other is turned
            // into a thumbnail URL and fetched, which blocks the caller until loadLargeIcon
            // returns.
            val largeIcon:Bitmap? = when {
                message.photoFilename.contains("nophoto") || message.photoFilename.contains("private") -> {
                    null
                }
                else -> {
                    val imgUrl = "https://media.chatapp.example/photosthumbnailgrid300/${message.photoFilename}.jpg"
                    loadLargeIcon(imgUrl, PinDataStore.isPinExpired())
                }
            }

            // On N and later the notification joins the group and leaves alerting to the summary,
            // so no sound or vibration is set; the older branch sets no group and gives each
            // message its own sound and vibration.
            val notification = if (isAtLeastN) {
                NotificationCompat.Builder(WapoApplication.context(), channelId).apply {
                    setContentTitle(message.username)
                    setContentText(messagePreviewText(message.value, message.type))
                    setContentIntent(contentIntent)
                    setLargeIcon(largeIcon)
                    setSmallIcon(R.drawable.stat_notify_chat)
                    setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    setAutoCancel(true)
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setChannelId(channelId)
                    setGroup(groupNotificationId)
                    setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                }.build()
            } else {
                val contentText = messagePreviewText(message.value, message.type)
                val notificationBuilder = NotificationCompat.Builder(WapoApplication.context(), channelId)

                notificationBuilder.apply {
                    setContentTitle(message.username)
                    setContentText(contentText)
                    setLargeIcon(largeIcon)
                    setContentIntent(contentIntent)
                    setSmallIcon(R.drawable.stat_notify_chat)
                    setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    setAutoCancel(true)
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setSound(getNotificationSound(NotificationType.EXTERNAL))
                }

                notificationBuilder.build().apply {
                    if(isRingerAudible() && AppSettingsApplication.getCustomSettings().newMessagesVibrate) {
                        vibrate = getVibrationPattern(NotificationType.EXTERNAL)
                    }
                }
            }

            // Stores the message uid in the extras so it can be read back from the posted
            // notification.
            notification.extras.run {
                putInt("message.uid", message.uid)
                notification.extras = this
            }

            return notification
        }

        /**
         * Returns a circle-cropped bitmap at the platform's large-icon size, or null only when the
         * fallback drawable itself can't be loaded.
         */
        private fun loadLargeIcon(imgUrlString: String, isPinExpired: Boolean): Bitmap? {

            @Suppress("DEPRECATION")
            val largeIconWidth = WapoApplication.context().resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            @Suppress("DEPRECATION")
            val largeIconHeight = WapoApplication.context().resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)

            var image: Bitmap? = null

            // With an expired pin the remote photo is never fetched; the placeholder is shown,
            // just as the preview text is hidden.
            if (isPinExpired) {
                //use the unsmiley while the pin is expired
                    val unsmiley = BitmapHelper.loadBitmap(R.drawable.stat_un_smiley, WapoApplication.context())

                    unsmiley?.let {bitmap ->
                        Bitmap.createScaledBitmap(bitmap, largeIconWidth, largeIconHeight, true)?.let {
                            image = circleCrop(it)
                        }
                    }
                }
             else {
                try {
                    val url = URL(imgUrlString)
                    // Downloads and decodes on the calling thread; use closes the stream even when
                    // decoding throws.
                    image = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    System.gc()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A failed download and a null from decodeStream for undecodable data both end in
                // the same placeholder as an expired pin.
                if (image == null) {
                    image = BitmapHelper.loadBitmap(R.drawable.stat_un_smiley, WapoApplication.context())?.let {bitmap ->
                        Bitmap.createScaledBitmap(bitmap, largeIconWidth, largeIconHeight, true)?.let {
                            circleCrop(it)
                        }
                    }
                } else {
                    // The downloaded image is scaled to exactly the large-icon size, whatever its
                    // aspect ratio, before cropping.
                    Bitmap.createScaledBitmap(image!!, largeIconWidth, largeIconHeight, true)?.let {
                        image = circleCrop(it)
                    }
                }
            }

            return image
        }

        private fun messagePendingIntent(message: Message2): PendingIntent? {

            // With an expired pin, a tap opens the chat list rather than a conversation, matching
            // the hidden preview text.
            val resultIntent = if (PinDataStore.isPinExpired()) {

                Intent(WapoApplication.context(), ChatsActivity::class.java).apply {
                    putExtra("isFromNotification", true)
                    putExtra("isFromNotificationGrouped", false)
                }
            } else {
                // Uses the same "nophoto"/"private" rule as the large icon, so hidden photos pass
                // null to the conversation screen.
                val imageFilename = if (message.photoFilename.contains("nophoto") || message.photoFilename.contains("private")) {
                    null
                } else {
                    "https://media.chatapp.example/photosthumbnailgrid300/${message.photoFilename}.jpg"
                }

                ConversationActivity.createIntent(WapoApplication.context(), message.userFromId, message.username, imageFilename,"", true, null)
            }

            // Create the PendingIntent
            val resultPendingIntent = TaskStackBuilder.create(WapoApplication.context()).run {

                // The back stack comes from the activity's declared parents. Using message.uid as
                // the request code gives each message its own PendingIntent, while
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same uid.
                addNextIntentWithParentStack(resultIntent)
                // Get the PendingIntent containing the entire back stack
                getPendingIntent(message.uid, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            return resultPendingIntent
        }

        private fun bannedPendingIntent(): PendingIntent? {
            // The ban details are read at build time; with request code 0 and FLAG_UPDATE_CURRENT,
            // a later build replaces the extras, so an older notification also opens with the
            // latest ban state.
            val resultIntent =
                BannedActivity.createIntent(
                    reason = AccountApplication.bannedState.reason,
                    durationMinutes = AccountApplication.bannedState.durationMinutes,
                    remainingMinutes = AccountApplication.bannedState.remainingMinutes,
                    actionAllowed = AccountApplication.bannedState.actionAllowed
                ).apply{
                    // Launching with these flags clears any existing task, so the ban screen
                    // starts a fresh one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }

            // Create the PendingIntent
            val resultPendingIntent = TaskStackBuilder.create(WapoApplication.context()).run {

                addNextIntentWithParentStack(resultIntent)
                // Get the PendingIntent containing the entire back stack
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            return resultPendingIntent
        }

        fun showVideoVerificationNotification(decision: VideoVerificationStatus) {
            val notification = videoVerificationNotification(channelId(), decision)

            // A fixed id means a new verification result replaces the previous notification.
            val notificationId = 1000
            notificationManager().notify(notificationId, notification)
        }

        private fun videoVerificationNotification(channelId: String, decision: VideoVerificationStatus): Notification {
            // FAILED, APPROVED and REJECTED have their own text; every other status falls back to
            // the pending message.
            val contentString = when(decision) {
                VideoVerificationStatus.FAILED -> {
                    WapoApplication.context().getString(R.string.videoVerificationNotificationResultInvalid)
                }
                VideoVerificationStatus.APPROVED -> {
                    WapoApplication.context().getString(R.string.videoVerificationNotificationResultApproved)
                }
                VideoVerificationStatus.REJECTED -> {
                    WapoApplication.context().getString(R.string.videoVerificationNotificationResultNotApproved)
                }
                else -> {
                    WapoApplication.context().getString(R.string.videoVerificationNotificationResultPending)
                }
            }

            // A banned user is sent to the ban screen instead of the verification walkthrough.
            val contentIntent = if (AccountApplication.bannedState.banned) {
                bannedPendingIntent()
            } else {
                videoVerificationPendingIntent()
            }

            val notificationBuilder = NotificationCompat.Builder(WapoApplication.context(), channelId)

            notificationBuilder.apply {
                setContentTitle(WapoApplication.context().getString(R.string.notificationTitleVideoVerification))
                setContentText(contentString)
                setContentIntent(contentIntent)
                setSmallIcon(R.drawable.stat_notify_chat)
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setSound(getNotificationSound(NotificationType.EXTERNAL))
            }

            return notificationBuilder.build().apply {
                if(isRingerAudible() && AppSettingsApplication.getCustomSettings().newMessagesVibrate) {
                    vibrate = getVibrationPattern(NotificationType.EXTERNAL)
                }
            }
        }

        private fun videoVerificationPendingIntent(): PendingIntent? {
            val resultIntent = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.GENERAL)

            // Create the PendingIntent
            val resultPendingIntent = TaskStackBuilder.create(WapoApplication.context()).run {

                // Request code 0 is shared with the banned and grouped-chats intents, but each
                // targets a different activity, so the system keeps their PendingIntents apart.
                addNextIntentWithParentStack(resultIntent)
                // Get the PendingIntent containing the entire back stack
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            return resultPendingIntent
        }

        private fun groupedChatsPendingIntent(): PendingIntent? {

            // These extras tell the chat list it was opened from the grouped summary; the
            // expired-pin branch of messagePendingIntent sends the same extras with the grouped
            // flag false.
            val resultIntent = Intent(WapoApplication.context(), ChatsActivity::class.java).apply {
                putExtra("isFromNotification", true)
                putExtra("isFromNotificationGrouped", true)
            }

            // Create the PendingIntent
            val resultPendingIntent = TaskStackBuilder.create(WapoApplication.context()).run {

                addNextIntentWithParentStack(resultIntent)
                // Get the PendingIntent containing the entire back stack
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            return resultPendingIntent
        }

        fun notificationManager(): NotificationManager {
            // Looked up again on every call rather than cached.
            return WapoApplication.context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        private fun messagePreviewText(value: String, type: String): CharSequence {

            // An expired pin hides every message body behind one generic text, whatever the type.
            return if (PinDataStore.isPinExpired()) {
                WapoApplication.context().getString(R.string.notifications_new_message)
            } else if (type == MessageType.DELETED.value) {
                WapoApplication.context().getString(R.string.messages_this_message_was_deleted)
            } else if (type == MessageType.PHOTO.value) {
                WapoApplication.context().getString(R.string.messages_photo)
            } else if (type == MessageType.VIDEO.value) {
                WapoApplication.context().getString(R.string.messages_video)
            } else if (type == MessageType.PRIVATE.value) {
                WapoApplication.context().getString(R.string.messages_photo_request)
            } else if (type == MessageType.LOCATION.value) {
                WapoApplication.context().getString(R.string.messages_map)
            } else if (type == MessageType.AUDIO.value) {
                WapoApplication.context().getString(R.string.messages_audio)
            } else if (type == MessageType.TRACK.value) {
                AppSettingsApplication.getTrackLabel(value)
            } else if (type == MessageType.URL.value) {
                try {
                    // URL messages show the part after the separator: "a|b" shows "b", while "a"
                    // or "a|b|c" shows the type string itself.
                    value.split("|").let { urlParts ->
                        if(urlParts.size == 2) {
                            urlParts[1]
                        } else {
                            type
                        }
                    }
                } catch (e:Exception) {
                    "url"
                }
            } else if(PinDataStore.isPinExpired()) {
                WapoApplication.context().getString(R.string.notifications_new_message)
            } else {
                // Plain text and any unrecognised type show the raw value.
                value
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createChannel(
            channelId: String,
            channelName: String,
            ringtone: Uri?,
            vibrationPattern: LongArray?,
            importance: Int
        ) {
            // Sound is applied only for a non-null ringtone and vibration only for a non-null
            // pattern. On O and later an app can't change the sound, vibration or importance of an
            // existing channel, so these values only take effect when the id is first created.
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                ringtone?.let {
                    setSound(it, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build())
                }
                vibrationPattern?.let {
                    enableVibration(true)
                    setVibrationPattern(it)
                }
                enableLights(true)
                // The light colour comes from a resource, so changing it also only affects newly
                // created channels.
                lightColor = ContextCompat.getColor(WapoApplication.context(), R.color.notificationChannelColorTapLightAccentColor)
            }

            notificationManager().createNotificationChannel(channel)
        }

        /**
         * Draws an opaque oval, then SRC_IN keeps the source pixels only where the oval is,
         * producing a round image with transparent corners at the input's size.
         */
        private fun circleCrop(bitmap: Bitmap): Bitmap {
            val output = Bitmap.createBitmap(
                bitmap.width, bitmap
                    .height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)

            paint.isAntiAlias = true
            // Starts from a fully transparent canvas, so everything outside the oval stays empty.
            canvas.drawARGB(0, 0, 0, 0)
            // Only the opacity matters here: SRC_IN uses the oval's alpha, not its colour.
            paint.color = 0xffff0000.toInt()
            canvas.drawOval(rectF, paint)

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            // The input is recycled, so callers must not use the bitmap they passed in afterwards.
            bitmap.recycle()

            return output
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createMessageChannelIfNeeded() {
            // Creates the channel when creation was never recorded or the channel no longer
            // exists, for example after it was deleted; otherwise it does nothing.
            if (!PrimitiveDataStorage.getBoolean("kKeyDidInitialiseNotificationChannelMessages2")
                || notificationManager().getNotificationChannel(channelId()) == null
            ) {
                // Create the NotificationChannel
                val name = WapoApplication.context().getString(R.string.notifications_messages)
                val sound =
                    Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${WapoApplication.context().packageName}/${R.raw.default_vibrate_with_sound}")
                // Pattern values are the delay and then alternating on and off times in ms: no
                // delay, 250 on, 100 off, 250 on, 0 off. They match the EXTERNAL pattern.
                val vibrationPattern = longArrayOf( 0, 250, 100, 250, 0)
                val importance = NotificationManager.IMPORTANCE_HIGH

                createChannel(channelId(), name, sound, vibrationPattern, importance)

                // The flag is saved only after the channel was created, so a failure before this
                // line leads to another attempt on the next onCreate.
                PrimitiveDataStorage.saveBoolean("kKeyDidInitialiseNotificationChannelMessages2", true)
            }
        }

        /**
         * A constant id; a different value would create a new channel with fresh settings next to
         * the old one.
         */
        fun channelId(): String {
            return "channelId_messages"
        }

        fun getNotificationSound(notificationType: NotificationType): Uri {
            val notificationSoundsSettings = AppSettingsApplication.getCustomSettings()

            // With message sounds turned off, a silent audio resource is returned instead of null,
            // so callers always get a Uri.
            return if (notificationSoundsSettings.newMessagesSounds) {
                when (notificationType) {
                    NotificationType.INTERNAL -> {
                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${WapoApplication.context().packageName}/${R.raw.beepblip3}")
                    }
                    NotificationType.EXTERNAL -> {
                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${WapoApplication.context().packageName}/${R.raw.default_vibrate_with_sound}")
                    }
                }
            } else {
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${WapoApplication.context().packageName}/${R.raw.silence}")
            }
        }

        fun getVibrationPattern(notificationType: NotificationType):LongArray {
            return when(notificationType) {
                NotificationType.INTERNAL -> {
                     // No delay, 150 ms on, 0 off: a single short buzz.
                     longArrayOf( 0, 150, 0 )
                }
                NotificationType.EXTERNAL -> {
                    longArrayOf( 0, 250, 100, 250, 0)
                }
            }
        }


        // the token is considered stale one hour after it was last sent to the server
        private fun isDeviceTokenStale(): Boolean {
            val currentTime = System.currentTimeMillis()
            // The limit is one hour in ms: a token uploaded at time T becomes stale at T +
            // 3,600,001 ms and is sent again even if unchanged.
            return (currentTime - PrimitiveDataStorage.getLong("kDateDeviceTokenUpdatedOnServer")) > 3600000
        }

        @Suppress("DEPRECATION")
        fun playBeepAndVibrate() {

            try {
                val channelSoundIsOn = if(isAtLeastO){
                    // The beep needs ringer normal mode and the user's sound setting; on O and
                    // later the channel must also have sound-level importance.
                    isChannelSoundOn() && isRingerVibrateMode() && AppSettingsApplication.getCustomSettings().newMessagesSounds
                } else {
                    isRingerVibrateMode() && AppSettingsApplication.getCustomSettings().newMessagesSounds
                }

                if (channelSoundIsOn) {
                    MediaPlayer.create(WapoApplication.context(), R.raw.beepblip3).let { mp ->
                        val log1 = (1.0 - ln(75.0) / ln(100.0)).toFloat()
                        mp.setVolume(log1, log1)
                        // Releases the player once playback finishes, since no reference to it is
                        // kept.
                        mp.setOnCompletionListener { it.release() }
                        mp.start()
                    }
                }

                (WapoApplication.context().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).let {
                    if (isAtLeastO) {
                        // On O and later, vibration follows only the channel's setting, not the
                        // ringer mode or the app's vibration option.
                        if (isChannelVibrateOn()) {
                            it.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))

                        }
                    } else {
                        if(isRingerAudible() && AppSettingsApplication.getCustomSettings().newMessagesVibrate) {
                            // Before O, vibration needs a ringer that isn't silent and the user's
                            // vibration option.
                            it.vibrate(150)
                        }
                    }
                }
            } catch (e: NullPointerException) {
                // MediaPlayer.create returns null when a player can't be created; the
                // NullPointerException from using it ends up here and also skips the vibration
                // step.
                Timber.e("Error trying to play beep for notifyMessageInternally: ${e.message}")
            }
        }
    }
}
