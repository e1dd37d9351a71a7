/*
 * An MVP view for one conversation. Each user action becomes a request object passed to the
 * presenter, and each answer comes back through a ConversationView callback that updates the
 * adapter, dialogs or menu. The adapter holds the messages newest first. isLoading and didReachEnd
 * gate paging, and isBlocked chooses the menu label. RxBus carries events to and from other
 * screens. While the screen is resumed, PollingApplication.activeConversationId holds otherUserId.
 * onCreate wires the views and bus, handles shared content once, then asks for the profile state
 * and the first page.
 */
package com.drasario.kotlin.flow.conversation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.flow.chats.MessageMarkAsReadNotification
import com.drasario.kotlin.flow.chats.MessageSentNotification
import com.drasario.kotlin.flow.chats.MessagesDeletedByThisUserNotification
import com.drasario.kotlin.flow.chats.MessagesReceivedNotification
import com.drasario.kotlin.flow.chats.ReadReportNotification
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageStatus
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageType
import com.drasario.kotlin.flow.conversation.ConversationModels.Status
import com.drasario.kotlin.flow.conversation.player.AudioRecorderImpl
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels
import com.drasario.kotlin.flow.recentlysentmedia.RecentlySentMediaActivity
import com.drasario.kotlin.flow.recentlysentmedia.RecentlySentMediaModels.RecentlySentMedia
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.GlideHelper
import com.drasario.kotlin.helpers.Tips
import com.drasario.kotlin.helpers.gone
import com.drasario.kotlin.helpers.invisible
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.helpers.visible
import com.drasario.kotlin.mvp.BaseMvpActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_conversation.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One conversation with another user: the messages (cache first, then the server when it has newer
 * ones, older pages on scroll), sending text, photos, videos and voice messages, translation,
 * selecting and deleting own messages, and blocking or unblocking the other user.
 */
class ConversationActivity : BaseMvpActivity<ConversationView, ConversationPresenter2>(),
    ConversationView, AudioRecorderImpl.ChatAudioHandler {

    /**
     * The base activity obtains this instance through getPresenter.
     */
    private val presenter: ConversationPresenter2 = ConversationPresenter()

    /**
     * Holds the messages newest first (index 0); setMessages is given the loaded list reversed.
     */
    internal val adapter = ConversationAdapter()

    /**
     * Finished by handleMessageOf once the selection becomes empty.
     */
    internal var actionMode: ActionMode? = null

    // The own messages selected for deletion while the action mode is on.
    internal val messages = mutableListOf<ConversationMessage>()

    // The other user's account type, as the server reports it with the conversation.
    internal var accountType = AzureFunctionsGeneralNetworker.AccountType.USER.code

    /**
     * Each extra is read once, on first use. A missing user id reads 0.
     */
    internal val otherUserId by lazy { intent.getIntExtra(KEY_OTHER_USER_ID, 0) }
    private val username by lazy { intent.getStringExtra(KEY_USERNAME) ?: "" }
    /**
     * photoUrl may stay null, in which case Glide shows the placeholder.
     */
    private val photoUrl by lazy { intent.getStringExtra(KEY_PHOTO_URL) }
    private val language by lazy { intent.getStringExtra(KEY_LANGUAGE) ?: "" }
    internal val isFromNotification by lazy { intent.getBooleanExtra(KEY_IS_FROM_NOTIFICATION, false) }

    /**
     * Changed only through setAdLoaded.
     */
    private var isSelectionMode = false
    /**
     * Set when a request goes out and cleared when any load result arrives, so scrolling cannot
     * stack page requests.
     */
    private var isLoading = false
    /**
     * Taken from the last successful load. Once true, scrolling no longer asks for older pages.
     */
    private var didReachEnd = false
    private var isBlocked = false
    /**
     * Allows one mark-as-read request per load. It is reset when polled messages arrive.
     */
    private var isMarkedAsRead = false
    private var progressDialog: ProgressDialog? = null
    private var audioRecorder: AudioRecorderImpl? = null
    /**
     * The launch started on touch down. Null means nothing is pending, so a second release is
     * ignored.
     */
    private var recordingJob: Job? = null
    /**
     * Set when the microphone permission is missing or the user slides to cancel. It keeps the
     * pending stop from finishing the recording.
     */
    private var isRecordingCancelled = false

    companion object {
        private const val KEY_OTHER_USER_ID = "other_user_id"
        private const val KEY_USERNAME = "username"
        private const val KEY_PHOTO_URL = "photo_url"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_IS_FROM_NOTIFICATION = "is_from_notification"
        private const val KEY_ARGS = "args"
        private const val REQUEST_RECENT_PHOTOS = 7301
        private const val REQUEST_RECENT_VIDEOS = 7302
        private const val REQUEST_RECORD_AUDIO = 7303
        /**
         * Attempts 1 and 2 are retried after a failure. A failed third attempt is only dropped, so
         * at most three requests go out.
         */
        private const val MAX_LOAD_ATTEMPTS = 3

        /**
         * args may carry content shared from another app: "conversation_image" or
         * "conversation_video" (a Uri) or "conversation_text".
         */
        fun createIntent(
            context: Context,
            otherUserId: Int,
            username: String,
            photoUrl: String?,
            language: String,
            isFromNotification: Boolean,
            args: Bundle?
        ): Intent {
            return Intent(context, ConversationActivity::class.java).apply {
                putExtra(KEY_OTHER_USER_ID, otherUserId)
                putExtra(KEY_USERNAME, username)
                putExtra(KEY_PHOTO_URL, photoUrl)
                putExtra(KEY_LANGUAGE, language)
                putExtra(KEY_IS_FROM_NOTIFICATION, isFromNotification)
                // The caller's bundle travels nested under one key and is unpacked in onCreate.
                putExtra(KEY_ARGS, args)
            }
        }
    }

    override fun getPresenter(): ConversationPresenter2 = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is hidden because the username and photo are shown in their own toolbar views.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        tvUsername.text = username
        GlideHelper.with(this).load(photoUrl).placeholder(R.drawable.img_profile_placeholder).into(civProfilePhoto)
        toolbar.setOnClickListener { openProfile() }

        setupConversationList()
        setupComposer()
        // Each subscription is tied to this activity through registerInBus and is removed by
        // Bus.unregister in onDestroy.
        subscribeToBus()

        // Shared content is handled once, not again when the screen is recreated.
        if (savedInstanceState == null) {
            // Without a bundle, nothing is prefilled or sent.
            intent.getBundleExtra(KEY_ARGS)?.let { args ->
                HandleBundleImageAction(this, args).invoke()
                HandleBundleVideoAction(this, args).invoke()
                // Shared text is only put in the box, not sent. The text watcher then shows the
                // send buttons.
                args.getString("conversation_text")?.let { etMessage.setText(it) }
            }
        }

        // The profile state and the first page are requested together. Their answers come back
        // separately, in showBlockedState and showBlockStatus.
        presenter.loadProfile(LoadProfileRequest(otherUserId))
        loadConversation(false)
    }

    private fun setupConversationList() {
        // Index 0 is the newest message and is drawn at the bottom.
        val layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        rvConversation.layoutManager = layoutManager
        rvConversation.adapter = adapter
        rvConversation.addOnItemTouchListener(ItemEvents(rvConversation, ConversationItemListener(this)))
        rvConversation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // With a reversed layout, dy < 0 moves toward older messages. Example: with 20
            // messages, the load fires when position 19, the oldest, is in view.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling up to the oldest message loaded asks for the page before it.
                if (dy < 0 && !isLoading && !didReachEnd
                    && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    loadConversation(true)
                }
            }
        })
    }

    private fun setupComposer() {
        etMessage.doAfterTextChanged { text ->
            // The attachment buttons give way to the send buttons once something is typed.
            if (text.isNullOrBlank()) {
                visible(llComposerBarAttachmentButtons)
                gone(llComposerBarSendButtons)
            } else {
                gone(llComposerBarAttachmentButtons)
                visible(llComposerBarSendButtons)
            }
        }
        ibSend.setOnClickListener { sendText() }
        ibTranslateOutgoing.setOnClickListener { translateOutgoing() }
        // The picked items come back in onActivityResult under the matching request code.
        ibPhoto.setOnClickListener {
            startActivityForResult(RecentlySentMediaActivity.createIntent(this, otherUserId, MessageType.PHOTO.value), REQUEST_RECENT_PHOTOS)
        }
        ibVideo.setOnClickListener {
            startActivityForResult(RecentlySentMediaActivity.createIntent(this, otherUserId, MessageType.VIDEO.value), REQUEST_RECENT_VIDEOS)
        }
        audioView.dismissCallback = RecordAudioDismissAction(this)
        // Recording lasts while the button is held; sliding left past the barrier cancels it.
        ibAudio.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startAudioRecording()
                // Once a recording is cancelled, moves are ignored until the next press. rawX is
                // in screen coordinates.
                MotionEvent.ACTION_MOVE -> if (!isRecordingCancelled) audioView.onSwipe(event.rawX)
                // CANCEL stops as UP does, so an interrupted gesture does not leave the recorder
                // running.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopAudioRecording()
            }
            // Consuming every event keeps MOVE and UP coming to this button for the whole gesture.
            true
        }
    }

    private fun subscribeToBus() {
        // The newest shown message's send time, or 0 when the list is empty, goes with the polled
        // messages. The answer comes back in showMessagesDeleted.
        Bus.observe<MessagesReceivedNotification>()
            .subscribe { notification ->
                presenter.requestMessageStatus(MessagesReceivedRequest(otherUserId, notification.newMessages,
                    adapter.getMessage(0)?.dtSentMs ?: 0))
            }
            .registerInBus(this)

        Bus.observe<ReadReportNotification>()
            .subscribe { notification ->
                // Read reports arrive on the push service's background thread.
                if (notification.otherUserId == otherUserId) {
                    // The adapter is touched only on the UI thread.
                    runOnUiThread { adapter.markAllRead() }
                }
            }
            .registerInBus(this)

        // One toast per audio playback error.
        Bus.observe<AudioPlayerOnErrorNotification>()
            .subscribe { Toast.makeText(this, R.string.failed_to_load_audio, Toast.LENGTH_SHORT).show() }
            .registerInBus(this)
    }

    private fun loadConversation(loadMore: Boolean, loadAttempt: Int = 1) {
        // Cleared in showBlockStatus whether the load succeeds or fails.
        isLoading = true
        // A retry goes straight to the server.
        presenter.loadConversation(LoadRequest(otherUserId, loadMore, loadAttempt > 1, loadAttempt))
    }

    override fun onResume() {
        super.onResume()
        // New messages from this user are not notified while the conversation is open.
        PollingApplication.activeConversationId = otherUserId
    }

    override fun onPause() {
        // -1 clears the open conversation, so polling notifies this user's messages again.
        PollingApplication.activeConversationId = -1
        // Playback stops when the screen leaves the foreground.
        adapter.pauseAudio()
        super.onPause()
    }

    override fun onDestroy() {
        // Unregistering first means no bus event reaches the activity while the player and
        // recorder are being released.
        Bus.unregister(this)
        adapter.releaseAudio()
        audioRecorder?.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Rebuilt on each invalidateOptionsMenu. The single item reads Unblock or Block from
        // isBlocked.
        menu.add(Menu.NONE, R.id.menu_block_user, Menu.NONE, if (isBlocked) R.string.general_unblock else R.string.profile_block_user)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_block_user -> {
                // Unblocking happens at once, while blocking first asks for confirmation.
                if (isBlocked) presenter.unblockUser(UnblockUserRequest(otherUserId)) else confirmBlock()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_RECENT_PHOTOS -> sendPickedMedia(data, MessageType.PHOTO)
                REQUEST_RECENT_VIDEOS -> sendPickedMedia(data, MessageType.VIDEO)
            }
        }
    }

    /**
     * An earlier upload (a web thumbnail) is sent again by its file name; a file picked from the
     * camera or the gallery (its own path as thumbnail) is uploaded first.
     */
    private fun sendPickedMedia(data: Intent?, type: MessageType) {
        // With no data or no "recent_list", there is nothing to send.
        val pickedMedia = data?.getParcelableArrayListExtra<RecentlySentMedia>("recent_list") ?: return
        for (media in pickedMedia) {
            // A valid thumbnail URL means the file is already on the server, so only its name is
            // sent.
            if (URLUtil.isValidUrl(media.thumbnailUrl)) {
                presenter.sendMessage(SendMessageRequest(otherUserId, media.filename, type.value))
            } else if (type == MessageType.PHOTO) {
                // After the upload, sendUploadedMedia sends the message with the filename the
                // upload reports.
                presenter.uploadPhotoMedia(UploadPhotoMediaRequest(media.filename))
            } else {
                presenter.uploadVideoMedia(UploadVideoMediaRequest(media.filename))
            }
        }
    }

    private fun sendText() {
        // Trimmed text that is empty is not sent. The box is cleared before the result arrives in
        // showConversationLoaded.
        val text = etMessage.text.toString().trim()
        if (text.isNotEmpty()) {
            presenter.sendMessage(SendMessageRequest(otherUserId, text, MessageType.TEXT.value))
            etMessage.setText("")
        }
    }

    // From the device language to the other user's: the one given on opening, else that of their
    // latest message.
    private fun translateOutgoing() {
        val text = etMessage.text.toString().trim()
        if (text.isNotEmpty()) {
            val languageTo = language.ifEmpty {
                // With the adapter newest first, firstOrNull finds the other user's latest
                // message. With none, an empty code is normalised.
                AccountApplication.normalizeLanguageCode(adapter.getMessages().firstOrNull { !it.isOutgoing }?.language ?: "")
            }
            // The translation comes back in showMessageRead.
            presenter.translateOutgoingMessage(TranslateOutgoingRequest(AccountApplication.deviceLanguageCode, languageTo, text))
        }
    }

    private fun startAudioRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // recordingJob stays null, so the coming release returns at once. The user presses
            // again after granting.
            isRecordingCancelled = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        isRecordingCancelled = false
        visible(audioView)
        // Created on first use, then reused, and destroyed in onDestroy.
        val recorder = audioRecorder ?: AudioRecorderImpl(this).also { audioRecorder = it }
        // The job is kept so a release can wait until recording has started.
        recordingJob = GlobalScope.launch(Dispatchers.Main) {
            audioView.init(recorder)
            audioView.startRecording()
        }
    }

    private fun stopAudioRecording() {
        val job = recordingJob ?: return
        // Cleared at once so an UP followed by a CANCEL stops only once.
        recordingJob = null
        GlobalScope.launch(Dispatchers.Main) {
            // A quick release waits for the recording to have started before stopping it.
            job.join()
            // A cancelled recording was already reset and hidden by dismissAudio.
            if (!isRecordingCancelled) {
                audioView.stopRecording()
                invisible(audioView)
            }
        }
    }

    // Slide to cancel: the recording is dropped and not sent.
    fun dismissAudio() {
        // Set before the reset, so a stop still waiting on the job skips stopRecording.
        isRecordingCancelled = true
        audioView.reset()
        invisible(audioView)
    }

    override fun onRecordingFinished(path: String) {
        // The upload result arrives in showProfileLoaded, which then sends the audio message.
        presenter.uploadAudioMedia(UploadAudioMediaRequest(path))
    }

    // Used as the selection-mode switch by the action mode.
    fun setAdLoaded(isSelectionMode: Boolean) {
        this.isSelectionMode = isSelectionMode
    }

    /**
     * In selection mode a tap selects or deselects an own message. Otherwise it resends a message
     * that failed, opens the conversation's photos at a photo, follows a link, or opens the
     * profile for a private-photos message.
     */
    fun handleItemClick(view: View, position: Int) {
        // A position with no message ignores the tap.
        val message = adapter.getMessage(position) ?: return
        if (isSelectionMode) {
            if (message.isOutgoing) {
                // Only own messages can be selected. handleMessageOf reads isForDelete, so it runs
                // after the toggle.
                adapter.toggleSelection(position)
                handleMessageOf(message)
            }
            return
        }
        when {
            message.isOutgoing && message.localStatus == MessageStatus.ERROR -> {
                // The failed copy is dropped and the same text or media name is sent as a new
                // message.
                adapter.removeMessage(position)
                presenter.sendMessage(SendMessageRequest(otherUserId, message.message.toString(), message.type))
            }
            message.type == MessageType.PHOTO.value -> openPhotos(message)
            // Only a valid URL is opened.
            message.type == MessageType.URL.value && URLUtil.isValidUrl(message.action) ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.action)))
            message.type == MessageType.PRIVATE.value -> openProfile()
        }
    }

    // Keeps the selection list in step with the message's selection; an empty selection ends the mode.
    fun handleMessageOf(message: ConversationMessage) {
        if (message.isForDelete) {
            // A message is added only when flagged for deletion and removed when unflagged.
            messages.add(message)
        } else {
            messages.remove(message)
        }
        if (messages.isEmpty()) {
            actionMode?.finish()
        }
    }

    fun deleteMessages() {
        if (messages.isEmpty()) {
            return
        }
        // Deleting needs premium. Others get an upgrade dialog, and the selection stays as it is.
        if (SubscriptionsApplication.syncPremiumStatus()) {
            // toList copies the selection, so later toggles do not change the request.
            presenter.deleteMessages(DeleteMessagesRequest(messages.toList(), otherUserId))
        } else {
            val dialog = MaterialDialog(this)
            dialog.show {
                message(R.string.conversation_upgrade_to_delete_messages)
                negativeButton(R.string.general_not_now)
                positiveButton(R.string.general_upgrade_more_info, click = DeleteMessagesUpgradeListener(dialog, this@ConversationActivity))
            }
        }
    }

    private fun openPhotos(message: ConversationMessage) {
        // Oldest first, as the conversation reads.
        val photoMessages = adapter.getMessages().filter { it.type == MessageType.PHOTO.value }.asReversed()
        val photos = photoMessages.map {
            // Each large image is fetched by the file name carried in the message text.
            ProfilePhotoModels.Photo("https://media.chatapp.example/photoslarge/" + it.message + ".jpg", false)
        }.toTypedArray()
        startActivity(ConversationPhotoPagerActivity.createIntent(this, photos, photoMessages.indexOf(message), R.drawable.img_profile_placeholder))
    }

    private fun openProfile() {
        // The profile pager is opened on just this user, at position 0.
        startActivity(ProfilePagerActivity.createIntent(this, intArrayOf(otherUserId), 0))
    }

    // Premium blocks also delete the other user's messages.
    private fun confirmBlock() {
        MaterialDialog(this).show {
            message(R.string.profile_block_user_confirmation)
            negativeButton(R.string.general_cancel)
            positiveButton(R.string.general_block) {
                // Premium is checked when the user confirms. Only the slower block-and-delete
                // shows progress, which showMessageDeleted dismisses.
                val deleteOtherUserMessages = SubscriptionsApplication.syncPremiumStatus()
                if (deleteOtherUserMessages) {
                    showProgress(getString(R.string.conversation_blocking_and_deleting_messages))
                }
                presenter.blockUser(BlockUserRequest(otherUserId, deleteOtherUserMessages))
            }
        }
    }

    private fun showProgress(message: String): ProgressDialog {
        // One non-cancellable dialog is reused for every progress message.
        val dialog = progressDialog ?: ProgressDialog(this).setCancelable(false).also { progressDialog = it }
        dialog.setMessage(message)
        if (!dialog.isShowing) {
            dialog.show()
        }
        return dialog
    }

    private fun showError(errorDescription: String?) {
        // An empty or missing description falls back to a generic message.
        val text = if (errorDescription.isNullOrEmpty()) getString(R.string.general_error_try_again_later) else errorDescription
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    private fun markAsReadIfUnread(conversation: List<ConversationMessage>) {
        // Only an unread incoming message triggers the request.
        if (!isMarkedAsRead && conversation.any { !it.isOutgoing && !it.isRead }) {
            isMarkedAsRead = true
            presenter.markConversationAsRead(MarkConversationAsReadRequest(otherUserId))
        }
    }

    // The tip follows the other user's account type and their latest message's profile age and
    // travel mode.
    private fun showTipBanner(conversation: List<ConversationMessage>) {
        // The list is oldest first, so lastOrNull is the latest incoming message. With none, the
        // travel flag is false and the profile age -1.
        val latestFromOtherUser = conversation.lastOrNull { !it.isOutgoing }
        val tip = Tips.buildConversationBannerTip(accountType, SubscriptionsApplication.syncPremiumStatus(), true,
            latestFromOtherUser?.isTravelling ?: false, latestFromOtherUser?.profileAgeDays ?: -1)
        if (tip == null) {
            gone(tvTipBannerLabel)
            return
        }
        tvTipBannerLabel.text = tip.text
        visible(tvTipBannerLabel)
        tvTipBannerLabel.setOnClickListener {
            when (tip.action) {
                Tips.ConversationBannerTipAction.UPGRADE -> startActivity(Intent(this, UpgradeActivity::class.java))
                Tips.ConversationBannerTipAction.PROFILE -> openProfile()
                Tips.ConversationBannerTipAction.NOTHING -> Unit
            }
        }
    }

    // The conversation, oldest first: from the cache, from the server, or with an older page added.
    override fun showBlockStatus(viewModel: LoadViewModel) {
        // Cleared on failure too, so a retry or a scroll can load again.
        isLoading = false
        if (viewModel.successful) {
            accountType = viewModel.accountType
            adapter.setAccountType(accountType)
            didReachEnd = viewModel.didReachEnd
            // The whole list is replaced on each successful load.
            adapter.setMessages(viewModel.conversation.asReversed().toMutableList())
            showTipBanner(viewModel.conversation)
            // The cached copy may still hold messages that were read since; the server's tells.
            if (viewModel.loadType != ConversationModels.LoadType.CACHE) markAsReadIfUnread(viewModel.conversation)
        } else if (viewModel.loadAttempt < MAX_LOAD_ATTEMPTS) {
            // Backoff grows with the attempt: 3 s after the first failure, 6 s after the second.
            val seconds = 3 * viewModel.loadAttempt
            Toast.makeText(this, getString(R.string.conversation_error_loading_new_messages_retrying_in) + " " + seconds + "s", Toast.LENGTH_SHORT).show()
            GlobalScope.launch(Dispatchers.Main) {
                delay(seconds * 1000L)
                // No retry is made if the screen was destroyed during the wait.
                if (!isDestroyed) {
                    // Whether to load more is taken from the failed request's loadType.
                    loadConversation(viewModel.loadType == ConversationModels.LoadType.SERVER_LOAD_MORE, viewModel.loadAttempt + 1)
                }
            }
        }
    }

    // Audio upload finished.
    override fun showProfileLoaded(viewModel: UploadAudioMediaViewModel) {
        sendUploadedMedia(viewModel.success, viewModel.filename, viewModel.errorDescription, MessageType.AUDIO)
    }

    // Photo upload finished.
    override fun showTrackState(viewModel: UploadPhotoMediaViewModel) {
        sendUploadedMedia(viewModel.success, viewModel.filename, viewModel.errorDescription, MessageType.PHOTO)
    }

    // Video upload finished.
    override fun showLoadError(viewModel: UploadVideoMediaViewModel) {
        sendUploadedMedia(viewModel.success, viewModel.filename, viewModel.errorDescription, MessageType.VIDEO)
    }

    private fun sendUploadedMedia(success: Boolean, filename: String, errorDescription: String?, type: MessageType) {
        // The progress dialog closes whether the upload succeeded or failed.
        progressDialog?.dismiss()
        if (success) {
            presenter.sendMessage(SendMessageRequest(otherUserId, filename, type.value))
        } else {
            showError(errorDescription)
        }
    }

    // Upload progress, 0 to 100.
    override fun showMessageSent(viewModel: UploadMediaProgressViewModel) {
        // toInt truncates, so 42.7 shows as 42%.
        showProgress(getString(R.string.general_please_wait) + " " + viewModel.progressPercentage.toInt() + "%")
    }

    // A sent message: in progress, then sent or failed.
    override fun showConversationLoaded(viewModel: SendMessageViewModel) {
        val message = viewModel.conversationMessage
        adapter.addOrUpdateMessage(message)
        // Index 0 is the newest message, so this scrolls to the bottom where the message appears.
        rvConversation.scrollToPosition(0)
        if (message.localStatus == MessageStatus.SENT) {
            // Only a message confirmed as sent updates the chats list. In-progress and failed ones
            // do not.
            Bus.send(MessageSentNotification(AccountApplication.getAccountId(), otherUserId, message.dtSentMs,
                message.message.toString(), message.type))
        }
    }

    // New messages from the other user, found by polling.
    override fun showMessagesDeleted(viewModel: MessagesReceivedViewModel) {
        viewModel.newMessages.forEach { adapter.addOrUpdateMessage(it) }
        rvConversation.scrollToPosition(0)
        // Reset so these newly arrived unread messages can be marked read.
        isMarkedAsRead = false
        markAsReadIfUnread(viewModel.newMessages)
    }

    override fun showMarkAsRead(viewModel: MarkAsReadViewModel) {
        // Lets the chats list drop its unread state for this user.
        Bus.send(MessageMarkAsReadNotification(otherUserId))
    }

    // The deleted messages come back from the server as deleted ones, so the conversation is reloaded.
    override fun showMessagesLoaded(viewModel: DeleteMessagesViewModel) {
        if (viewModel.successful) {
            Bus.send(MessagesDeletedByThisUserNotification(otherUserId))
            // A first page is loaded with the retry flag, so it comes from the server instead of
            // the cache.
            presenter.loadConversation(LoadRequest(otherUserId, false, true))
        } else {
            showError(null)
        }
    }

    override fun showBlockedState(viewModel: LoadProfileViewModel) {
        when (viewModel.status) {
            Status.BLOCKED -> {
                isBlocked = true
                // The menu is rebuilt, so the item now offers Unblock.
                invalidateOptionsMenu()
                MaterialDialog(this).show {
                    // isDrasaRio returns true, so the first text is shown.
                    message(if (AppSettingsApplication.isDrasaRio()) R.string.blocking_status_who_is_blocked else R.string.blocking_status_message_who_did_me)
                    negativeButton(R.string.general_cancel)
                    positiveButton(R.string.general_unblock) {
                        presenter.unblockUser(UnblockUserRequest(otherUserId))
                    }
                }
            }
            // Only informs the user. The screen stays open.
            Status.DELETED -> MaterialDialog(this).show {
                message(R.string.conversation_this_profile_has_been_deleted)
                positiveButton(R.string.general_ok)
            }
            else -> Unit
        }
    }

    override fun showUnblockState(viewModel: UnblockUserViewModel) {
        if (viewModel.success) {
            isBlocked = false
            invalidateOptionsMenu()
        } else {
            showError(viewModel.errorDescription)
        }
    }

    override fun showMessageDeleted(viewModel: BlockUserViewModel) {
        progressDialog?.dismiss()
        if (viewModel.success) {
            Toast.makeText(this, R.string.profile_blocked, Toast.LENGTH_SHORT).show()
            Bus.send(DidBlockUserNotification(otherUserId))
            // On success, other screens are told and this conversation closes.
            finish()
        } else {
            showError(viewModel.errorDescription)
        }
    }

    // An incoming message's translation replaces its text.
    override fun showUnblockRequest(viewModel: TranslateIncomingViewModel) {
        if (viewModel.success) {
            // The message is found by uid. If it is no longer listed, the translation is dropped.
            val index = adapter.getMessages().indexOfFirst { it.uid == viewModel.messageUid }
            if (index >= 0) {
                adapter.getMessages()[index].message = viewModel.translatedMessage
                adapter.notifyItemChanged(index)
            }
        } else {
            showError(null)
        }
    }

    // The typed message's translation replaces it in the message box.
    override fun showMessageRead(viewModel: TranslateOutgoingViewModel) {
        if (viewModel.success) {
            etMessage.setText(viewModel.translatedMessage)
            // Puts the cursor after the translated text.
            etMessage.setSelection(etMessage.text.length)
        } else {
            showError(null)
        }
    }
}

/**
 * Gives other code in the module the conversation's user id.
 */
internal fun getConversationIdOf(activity: ConversationActivity): Int = activity.otherUserId

/**
 * Saves an image shared from another app as a JPEG in the cache, for upload; returns its path.
 */
internal suspend fun saveBitmapFromUriOf(activity: ConversationActivity, uri: Uri): String = withContext(Dispatchers.IO) {
    // The timestamp in the name keeps each shared image apart. JPEG quality 100 keeps full
    // quality.
    val file = File(activity.cacheDir, "shared_" + System.currentTimeMillis() + ".jpg")
    // An undecodable image gives a null bitmap. Nothing is written, yet the path of the empty file
    // is still returned.
    val bitmap = activity.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
    FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    file.absolutePath
}

/**
 * Copies a video shared from another app into the cache, for upload; returns its path.
 */
internal suspend fun copyVideoToCacheOf(activity: ConversationActivity, uri: Uri): String = withContext(Dispatchers.IO) {
    val file = File(activity.cacheDir, "shared_" + System.currentTimeMillis() + ".mp4")
    // With a null stream, the file is never created, yet its path is still returned.
    activity.contentResolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    file.absolutePath
}
