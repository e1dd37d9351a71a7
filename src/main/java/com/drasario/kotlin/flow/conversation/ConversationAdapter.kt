/*
 * Binds a chat conversation's messages to a RecyclerView, with sent messages in an outgoing layout
 * and received ones in an incoming layout. Callers add, update, select and remove messages through
 * the public methods, and each change ends in a RecyclerView notify call so rows rebind. On bind,
 * the holder first sets text styling and the date, then loadContent chooses by message type which
 * of the text, image, audio player and translate button are visible, and loads images through
 * Glide. One lazily created AudioDispatcher is shared by all audio rows, so pauseAudio and
 * releaseAudio act on every row at once.
 */
package com.drasario.kotlin.flow.conversation

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.flow.conversation.view.AudioPlayerView
import com.drasario.kotlin.helpers.CornerTransform
import com.drasario.kotlin.helpers.GlideHelper
import com.drasario.kotlin.helpers.TextTranslator
import com.drasario.kotlin.helpers.gone
import com.drasario.kotlin.helpers.invisible
import com.drasario.kotlin.helpers.visible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.adapter_item_incoming_message.*
import kotlinx.android.synthetic.main.adapter_item_outgoing_message.*

class ConversationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Newest message first: addOrUpdateMessage inserts new entries at index 0, so adapter position
    // 0 is the latest message.
    private var messages = mutableListOf<ConversationMessage>()
    // Stays 0 until setAccountType is called; canGroupPhotos compares it with the USER account
    // code.
    private var accountType: Int = 0
    // Created on first use, so the first of play setup, pauseAudio or releaseAudio builds it.
    private val audioDispatcher: AudioDispatcher by lazy { AudioDispatcher() }
    // Builds the Glide transforms for photo and video bubbles. Glide applies them in the order
    // given, so the image is center-cropped, then passed through CornerTransform when grouping
    // applies, then given rounded corners.
    private fun createRequestOptions(context: Context, message: ConversationMessage): RequestOptions {
        // Outgoing messages never get CornerTransform, because canGroupPhotos returns false for
        // isOutgoing == true.
        val cornerTransfom = if (canGroupPhotos(message.isOutgoing)) CornerTransform(context) else null

        val requestOptions = RequestOptions()
        val radiusCorner = context.resources.getDimensionPixelSize(R.dimen.message_photo_radius_corner)

        if (cornerTransfom == null) {
            requestOptions.transforms(CenterCrop(), RoundedCorners(radiusCorner))
        } else {
            requestOptions.transforms(CenterCrop(), cornerTransfom, RoundedCorners(radiusCorner))
        }
        return requestOptions
    }

    // True only on API 23 or higher, for USER accounts, for a message that is not outgoing, when
    // at least one incoming message is a photo and the conversation has few outgoing messages.
    // Example: with isDrasaRio true, an incoming photo and one outgoing message give true, and a
    // second outgoing message gives false. Otherwise the cut-off is five.
    private fun canGroupPhotos(isOutgoing: Boolean?): Boolean {
        if (isAtLeastMarshmallow().not()) {
            return false
        }

        if (accountType != AzureFunctionsGeneralNetworker.AccountType.USER.code) {
            return false
        }

        // A null isOutgoing passes this check, which lets canGroupPhotosNow test the whole
        // conversation without a particular message.
        if (isOutgoing != null && isOutgoing) {
            return false
        }

        // Once an incoming photo sets this true, the guard stops any later reassignment. The flag
        // therefore means "any incoming message is a photo", not only the first one.
        var hasOnePhotoInConversation = false
        var numberOutgoing = 0
        messages.forEach {
            if (it.isOutgoing) {
                numberOutgoing++
            }

            if (hasOnePhotoInConversation.not() && it.isOutgoing.not()) {
                hasOnePhotoInConversation = it.type == "photo"
            }
        }

        return if (AppSettingsApplication.isDrasaRio()) {
            hasOnePhotoInConversation && numberOutgoing < 2
        } else {
            hasOnePhotoInConversation && numberOutgoing < 5
        }
    }

    // Checks grouping for the conversation as a whole; it can differ from a single row's result
    // only for outgoing rows.
    fun canGroupPhotosNow(): Boolean {
        return canGroupPhotos(null)
    }

    // Build.VERSION_CODES.M is API level 23.
    private fun isAtLeastMarshmallow() =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    // Either updates the status of an existing message or inserts the message at the top. A match
    // is by localUid when the new message has one; otherwise it is by uid, but only when uid > 0.
    // A message with a null localUid and uid <= 0 is always inserted as new. Every matching entry
    // is updated, not only the first.
    fun addOrUpdateMessage(messageNew: ConversationMessage) {
        // This is a shallow copy, so setting localStatus below changes the same message objects
        // that messages holds.
        val messagesCopy = mutableListOf<ConversationMessage>()
        messagesCopy.addAll(messages)

        var isAlreadyAdded = false
        messagesCopy.forEach { message ->
            if (messageNew.localUid != null) {
                if (message.localUid == messageNew.localUid) {
                    // Only localStatus is copied onto the existing entry; its text, type and other
                    // fields stay as they are.
                    message.localStatus = messageNew.localStatus
                    isAlreadyAdded = true
                }
            } else if (messageNew.uid > 0) {
                if (message.uid == messageNew.uid) {
                    message.localStatus = messageNew.localStatus
                    isAlreadyAdded = true
                }
            }
        }

        if (isAlreadyAdded.not()) {
            messagesCopy.add(0, messageNew)
        }

        messages.clear()
        messages.addAll(messagesCopy)
        // An update can affect any row, so the whole list is refreshed. An insert only adds row 0.
        if (isAlreadyAdded) {
            notifyDataSetChanged()
        } else {
            notifyItemInserted(0)
        }
    }

    // Keeps the passed list itself as the adapter's data, so later changes made through either
    // reference are seen by both.
    fun setMessages(conversation: MutableList<ConversationMessage>) {
        messages = conversation
        notifyDataSetChanged()
    }

    // Returns the live backing list, not a copy.
    fun getMessages() = messages

    // An index at or past the end gives null instead of throwing.
    fun getMessage(index: Int): ConversationMessage? {
        return if (messages.size > index) {
            messages[index]
        } else {
            null
        }
    }

    // Sets READ only on outgoing messages; incoming messages keep their status. Every row is then
    // rebound so the status icons update.
    fun markAllRead() {
        val messagesCopy = mutableListOf<ConversationMessage>()
        messagesCopy.addAll(messages)

        messagesCopy.forEach {
            if (it.isOutgoing) {
                it.localStatus = ConversationModels.MessageStatus.READ
            }
        }

        messages.clear()
        messages.addAll(messagesCopy)
        notifyDataSetChanged()
    }

    // Flips the delete-selection flag. Only OutgoingViewHolder shows the flag, as a background
    // tint.
    fun toggleSelection(index: Int) {
        messages[index].isForDelete = !messages[index].isForDelete
        notifyItemChanged(index)
    }

    // removeAt throws when index is out of range, and in that case the list is left unchanged.
    fun removeMessage(index: Int) {
        val messagesCopy = mutableListOf<ConversationMessage>()
        messagesCopy.addAll(messages)
        messagesCopy.removeAt(index)
        messages.clear()
        messages.addAll(messagesCopy)
        notifyDataSetChanged()
    }

    // Does not rebind rows, so the new value only affects rows bound afterwards.
    fun setAccountType(type: Int) {
        accountType = type
    }

    /*
     * View holder stuff below
     */
    override fun getItemViewType(position: Int): Int {
        // The return value decides the layout in onCreateViewHolder and the holder class
        // onBindViewHolder receives.
        val message = messages[position]
        return if (message.isOutgoing) OUTGOING_MESSAGE_VIEW_TYPE else INCOMING_MESSAGE_VIEW_TYPE
    }

    override fun getItemCount() = messages.size

    // Any view type other than OUTGOING_MESSAGE_VIEW_TYPE inflates the incoming layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            OUTGOING_MESSAGE_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.adapter_item_outgoing_message, parent, false)
                OutgoingViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.adapter_item_incoming_message, parent, false)
                IncomingViewHolder(view)
            }
        }
    }

    // Dispatches on the holder's class, which was fixed by getItemViewType when the holder was
    // created.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        if (holder is IncomingViewHolder) {
            holder.bindIncoming(message)
        } else if (holder is OutgoingViewHolder) {
            holder.bindOutgoing(message)
        }
    }

    // Calls stop on the shared dispatcher, so this affects whatever audio row is playing.
    fun pauseAudio() {
        audioDispatcher.stop()
    }

    // Because of lazy, calling this before any audio row was bound still creates a dispatcher
    // first.
    fun releaseAudio() {
        audioDispatcher.release()
    }

    // Replaces the bubble with the audio player. message.message is passed as a string to play,
    // which is called at bind time; its return value becomes the play callback. The pause and
    // resume callbacks are the dispatcher's shared properties.
    private fun setupAudioPlayer(message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        gone(tvMessage)
        gone(ivMessageBubble)
        gone(ivMessageBubbleTail)
        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }
        visible(playerView)

        playerView.onPlayClick = audioDispatcher.play(playerView, message.message.toString())
        playerView.onPauseClick = audioDispatcher.pause
        playerView.onResumeClick = audioDispatcher.resume
    }

    // Binds received messages. The translate button exists only in this layout.
    inner class IncomingViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Sets type-specific text styling and the date, then hands visibility and media loading to
         * loadContent.
         */
        fun bindIncoming(message: ConversationMessage) {
            // A recycled holder may still show a previous row's image; clearing it avoids a flash
            // of stale content before the new load.
            ivMessageBubbleIncoming.setImageDrawable(null)

            if (message.type == ConversationModels.MessageType.URL.value) {
                // Every non-track branch clears compound drawables because a recycled holder may
                // still carry a track icon.
                tvMessageIncoming.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                val spannableString = SpannableString(message.message)
                spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
                tvMessageIncoming.text = spannableString
            } else if (message.type == ConversationModels.MessageType.PRIVATE.value) {
                tvMessageIncoming.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                val spannableString = SpannableString(message.message)
                // The last two characters are left without the underline. This needs a message of
                // at least two characters, or setSpan gets a negative end.
                spannableString.setSpan(UnderlineSpan(), 0, spannableString.length - 2, 0)
                tvMessageIncoming.text = spannableString
            } else if (message.type == ConversationModels.MessageType.DELETED.value) {
                tvMessageIncoming.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                val spannableString = SpannableString(message.message)
                spannableString.setSpan(StyleSpan(Typeface.ITALIC), 0, spannableString.length, 0)
                tvMessageIncoming.text = spannableString
            } else if (message.type == ConversationModels.MessageType.TRACK.value) {
                // The label comes from AppSettingsApplication, and the same string is parsed into
                // a track type that picks the left-hand icon. Types not listed fall back to the
                // normal icon.
                tvMessageIncoming.text = AppSettingsApplication.getTrackLabel(message.message.toString())
                tvMessageIncoming.setCompoundDrawablesWithIntrinsicBounds(when (GetUsersResponse.AttributeLabels.trackTypeFromString(message.message.toString())) {
                    // DRINK is the only track type whose icon depends on isDrasaRio.
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK -> ContextCompat.getDrawable(containerView.context, if (AppSettingsApplication.isDrasaRio()) R.drawable.ic_wapo_track_drink else R.drawable.ic_bender_track_drink)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_hot)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_molas)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_now)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_movie)
                    else -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_normal)
                }, null, null, null)
            } else {
                tvMessageIncoming.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvMessageIncoming.text = message.message
            }

            // showDate is set by the caller. GONE, not INVISIBLE, so rows without a date take no
            // space for it.
            tvDateIncoming.text = message.dtSent
            tvDateIncoming.visibility = if (message.showDate) View.VISIBLE else View.GONE
            // Passes the translate button and the incoming audio player; the outgoing holder
            // passes null for the button.
            loadContent(containerView.context, message, tvMessageIncoming, ivMessageBubbleIncoming, ivMessageBubbleIncomingTail, ivMessageBubbleIncomingTranslate, incomingAudioPlayer)
        }
    }

    // Binds sent messages, adding the delete-selection tint and a delivery status icon.
    inner class OutgoingViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindOutgoing(message: ConversationMessage) {
            ivMessageBubbleOutgoing.setImageDrawable(null)

            // The background is set in both branches so a recycled holder does not keep a previous
            // row's tint.
            if (message.isForDelete) {
                containerView.setBackgroundColor(ContextCompat.getColor(containerView.context, R.color.colorMessageForDelete))
            } else {
                containerView.setBackgroundColor(ContextCompat.getColor(containerView.context, android.R.color.transparent))
            }

            // Unlike incoming rows, outgoing private messages get no underline. URL messages fall
            // through to the plain-text branch here.
            if (message.type == ConversationModels.MessageType.PRIVATE.value) {
                tvMessageOutgoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvMessageOutgoing.text = message.message
            } else if (message.type == ConversationModels.MessageType.DELETED.value) {
                tvMessageOutgoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                val spannableString = SpannableString(message.message)
                spannableString.setSpan(StyleSpan(Typeface.ITALIC), 0, spannableString.length, 0)
                tvMessageOutgoing.text = spannableString
            } else if (message.type == ConversationModels.MessageType.TRACK.value) {
                tvMessageOutgoing.text = AppSettingsApplication.getTrackLabel(message.message.toString())
                tvMessageOutgoing.setCompoundDrawablesWithIntrinsicBounds(when (GetUsersResponse.AttributeLabels.trackTypeFromString(message.message.toString())) {
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK -> ContextCompat.getDrawable(containerView.context, if (AppSettingsApplication.isDrasaRio()) R.drawable.ic_wapo_track_drink else R.drawable.ic_bender_track_drink)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_hot)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_molas)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_now)
                    AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_movie)
                    else -> ContextCompat.getDrawable(containerView.context, R.drawable.ic_bender_track_normal)
                }, null, null, null)
            } else {
                tvMessageOutgoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvMessageOutgoing.text = message.message
            }

            tvDateOutgoing.text = message.dtSent
            tvDateOutgoing.visibility = if (message.showDate) View.VISIBLE else View.GONE

            updateStatusIcon(message)
            loadContent(containerView.context, message, tvMessageOutgoing, ivMessageBubbleOutgoing, ivMessageBubbleOutgoingTail, null, outgoingAudioPlayer)
        }

        /**
         * Maps localStatus to the status and resend views. IN_PROGRESS and SENT are dimmed to 0.4
         * alpha, READ is fully opaque, and ERROR hides the status and shows resend. Any other
         * status leaves both views as the previous bind left them.
         */
        private fun updateStatusIcon(message: ConversationMessage) {
            when (message.localStatus) {
                ConversationModels.MessageStatus.IN_PROGRESS -> {
                    ivMessageBubbleOutgoingStatus.setImageResource(R.drawable.ic_status_in_progress)
                    visible(ivMessageBubbleOutgoingStatus)
                    ivMessageBubbleOutgoingStatus.alpha = 0.4f
                    gone(ivMessageBubbleOutgoingResend)
                }
                ConversationModels.MessageStatus.SENT -> {
                    ivMessageBubbleOutgoingStatus.setImageResource(R.drawable.ic_status_sent)
                    visible(ivMessageBubbleOutgoingStatus)
                    ivMessageBubbleOutgoingStatus.alpha = 0.4f
                    gone(ivMessageBubbleOutgoingResend)
                }
                ConversationModels.MessageStatus.READ -> {
                    ivMessageBubbleOutgoingStatus.setImageResource(R.drawable.ic_status_read)
                    visible(ivMessageBubbleOutgoingStatus)
                    ivMessageBubbleOutgoingStatus.alpha = 1f
                    gone(ivMessageBubbleOutgoingResend)
                }
                ConversationModels.MessageStatus.ERROR -> {
                    gone(ivMessageBubbleOutgoingStatus)
                    ivMessageBubbleOutgoingStatus.alpha = 0.4f
                    visible(ivMessageBubbleOutgoingResend)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    // Tags the translate button with the message it now belongs to, so showText's async callback
    // can tell whether the row has since been rebound. The when chooses the visibility layout by
    // type; text for URL, PRIVATE and TRACK was already set by the holder. Unknown types are shown
    // as text.
    private fun loadContent(context: Context, message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        ivMessageBubbleTranslate?.tag = message
        when {
            message.type == ConversationModels.MessageType.TEXT.value -> showText(message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.DELETED.value -> showText(message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.LOCATION.value -> loadLocationImage(context, message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.PHOTO.value -> loadPhotoImage(context, message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.VIDEO.value -> loadVideoThumbnail(context, message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.URL.value -> showUrlMessage(tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.PRIVATE.value -> showPrivateMessage(tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.TRACK.value -> showTrackMessage(tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            message.type == ConversationModels.MessageType.AUDIO.value -> setupAudioPlayer(message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
            else -> showText(message, tvMessage, ivMessageBubble, ivMessageBubbleTail, ivMessageBubbleTranslate, playerView)
        }
    }

    // Always shows the same static map drawable, whatever location the message holds. The tail is
    // made INVISIBLE, so it keeps its space, rather than GONE.
    private fun loadLocationImage(context: Context, message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        val requestOptions = RequestOptions()
        val radiusCorner = context.resources.getDimensionPixelSize(R.dimen.message_photo_radius_corner)
        requestOptions.transforms(CenterCrop(), RoundedCorners(radiusCorner))

        gone(playerView)
        gone(tvMessage)
        visible(ivMessageBubble)
        invisible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }

        GlideHelper.with(context)
                .load(R.drawable.ic_map)
                .apply(requestOptions)
                .into(ivMessageBubble)
    }

    // Loads the large photo whose name is message.message, while the storage copy with the same
    // name is loaded as a Glide thumbnail. Both requests use the same transforms, so the thumbnail
    // and the final image have the same shape. Both are started with the application context
    // instead of the passed context.
    private fun loadPhotoImage(context: Context, message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        val requestOptions = createRequestOptions(context, message)

        gone(playerView)
        gone(tvMessage)
        visible(ivMessageBubble)
        invisible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }

        val url = "https://media.chatapp.example/photoslarge/" + message.message + ".jpg"
        val requestBuilder = GlideHelper.with(WapoApplication.context())
                .load(url)
        // The uploaded original from storage is shown as thumbnail while the large photo loads
        val thumbBuilder = GlideHelper.with(WapoApplication.context())
                .load(FirebaseStorage.getInstance("gs://mediauploads.example").getReference()
                        .child("ophotosmessagesuploaded/" + message.message + ".jpg"))
                .apply(requestOptions)

        requestBuilder
                .thumbnail(thumbBuilder)
                .apply(requestOptions)
                .into(ivMessageBubble)
    }

    // Shows a running spinner as a Glide placeholder until the thumbnail named after
    // message.message loads. The stroke width of 5 and radius of 30 are in pixels. The same
    // transforms as photos are used, so grouped videos match grouped photos.
    private fun loadVideoThumbnail(context: Context, message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val requestOptions = createRequestOptions(context, message)
        gone(playerView)
        gone(tvMessage)
        visible(ivMessageBubble)
        invisible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }

        GlideHelper.with(context)
                .load("https://videos.chatapp.example/videosthumbnail300/" + message.message + "_button.jpg")
                .placeholder(circularProgressDrawable)
                .apply(requestOptions)
                .into(ivMessageBubble)
    }

    // Shows the text bubble and, in incoming rows, decides the translate button's visibility once
    // language detection returns.
    private fun showText(message: ConversationMessage, tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        visible(tvMessage)
        gone(ivMessageBubble)
        visible(ivMessageBubbleTail)
        gone(playerView)

        if (ivMessageBubbleTranslate != null) {
            val messageLanguage = message.language
            val deviceLanguageCode = AccountApplication.deviceLanguageCode
            val normalizeMessageLanguageCode = AccountApplication.normalizeLanguageCode(messageLanguage)
            // Translate button is shown only when the detected or stored language differs from the device language
            TextTranslator.identifyLanguageAsync(message.message.toString()) { code ->
                if (ivMessageBubbleTranslate.tag !== message) return@identifyLanguageAsync
                // "und" is the BCP 47 code for an undetermined language, and it always hides the
                // button.
                if (code != "und") {
                    // The button is hidden only when the device, detected and stored languages all
                    // agree. Example: device "en", detected "en" and a stored language that
                    // normalizes to "es" still show the button.
                    if (deviceLanguageCode != code || deviceLanguageCode != normalizeMessageLanguageCode) {
                        visible(ivMessageBubbleTranslate)
                    } else {
                        gone(ivMessageBubbleTranslate)
                    }
                } else {
                    gone(ivMessageBubbleTranslate)
                }
            }
        }
    }

    // The underlined URL text was already set by the holder; this only fixes which views are
    // visible. Translation is never offered for URLs.
    private fun showUrlMessage(tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        gone(playerView)
        visible(tvMessage)
        gone(ivMessageBubble)
        visible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }
    }

    // Same visibility as URL messages; the text styling differs and was set by the holder.
    private fun showPrivateMessage(tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        gone(playerView)
        visible(tvMessage)
        gone(ivMessageBubble)
        visible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }
    }

    // The label and icon were set by the holder; this hides the image, the player and the
    // translate button.
    private fun showTrackMessage(tvMessage: TextView, ivMessageBubble: ImageView, ivMessageBubbleTail: View, ivMessageBubbleTranslate: ImageView?, playerView: AudioPlayerView) {
        gone(playerView)
        visible(tvMessage)
        gone(ivMessageBubble)
        visible(ivMessageBubbleTail)

        if (ivMessageBubbleTranslate != null) {
            gone(ivMessageBubbleTranslate)
        }
    }

    // Clears the selection flag by matching localUid only, and sends no change notification.
    // Because null equals null, a selected message without a localUid clears the first message
    // that also has none.
    fun deselectMessages(selectedMessagesToDelete: List<ConversationMessage>) {
        selectedMessagesToDelete.forEach {
            messages.find { message ->
                it.localUid == message.localUid
            }?.isForDelete = false
        }
    }

    // The values only need to differ; getItemViewType and onCreateViewHolder are the only places
    // they are compared.
    companion object {
        private const val INCOMING_MESSAGE_VIEW_TYPE = 1
        private const val OUTGOING_MESSAGE_VIEW_TYPE = 2
    }
}
