/*
 * Shows a paged list of chats, filtered to all or unread by the "chatsType" argument, and lets the
 * user open a conversation, view a profile or select chats to delete. Chat loading, cache updates,
 * deletes, unblocks and profile loads go to the presenter through request objects, and results
 * come back through the ChatsView callbacks, which hop to the main thread before touching the
 * adapter. Bus notifications about received, sent, read, deleted and blocked messages trigger
 * reloads or row updates. Long-pressing a row starts a contextual action mode in which taps toggle
 * selection instead of opening chats. Rows past position 40 are blocked behind an upgrade dialog
 * for non-premium users.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType.ALL
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType.UNREAD
import com.drasario.kotlin.flow.conversation.ConversationActivity
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.BaseRecyclerViewItemTouchListener
import com.drasario.kotlin.helpers.Tips
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.util.Logger

/**
 * Works both as the fragment and as the view its presenter reports to, so every presenter result
 * lands in one of the overriding show methods below.
 */
class ChatsFragment : MvpFragment<ChatsView, ChatsPresenter2>(), ChatsView {

    /**
     * Returned from getPresenter and attached in setUserVisibleHint; every request in this class
     * goes through this one instance.
     */
    private var presenter: ChatsPresenter2 = ChatsPresenter()
    /**
     * Set from the arguments in onCreateView and sent with every load and cache request, so the
     * two list kinds keep their own data.
     */
    internal var chatsType: ChatsType = ALL

    internal var shouldReloadOnResume = false
    /**
     * Guards loadChats against overlapping requests; loadChats only ever sets it to true, so
     * whatever handles the load result must clear it before another load can start.
     */
    internal var isLoadingChats = false
    /**
     * True only between onCreateActionMode and onDestroyActionMode; it decides whether a tap
     * selects a row or opens it, and whether bus events reload the list at once.
     */
    private var isSelectionMode = false
    /**
     * Records that messages arrived during selection, so onDestroyActionMode runs the skipped
     * reload once selection ends.
     */
    internal var isReloadPending = false
    /**
     * Holds the blocking progress dialog shown for unblock and premium delete requests, so the
     * code that handles their results can reach it.
     */
    internal var progressDialog: ProgressDialog? = null
    /**
     * Lazy because context is null while the fragment is being constructed; the manager is built
     * on first use, which happens in setupRecyclerView after the view exists.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }
    internal val adapter = ChatsAdapter(this)
    /**
     * otherUserId values of the rows selected in action mode; order follows tap order, and a
     * duplicate id would be removed by the next tap on that row.
     */
    internal val selectedIds = mutableListOf<Int>()
    /**
     * Asks for the next page once the first visible row gets within 15 rows of the end of the
     * loaded list.
     */
    internal val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // With 50 rows loaded, the threshold is 35, so a first visible position of 36 or more
            // triggers a load when the scroll state changes.
            if (firstVisibleItemPosition > adapter.itemCount - 15) {
                Logger.log("ChatsLifecycle: ($chatsType) onScrollStateChanged -> loadChats")

                // The last loaded chat is the paging cursor; on an empty list it is null and the
                // request falls back to 0 and -1, the same values as loadChats' defaults.
                val chat = adapter.getLastChat()

                loadChats(
                    loadMore = true,
                    afterTimeMs = chat?.dtSentMs ?: 0L,
                    afterUserId = chat?.otherUserId ?: -1
                )
            }
        }
    }

    private var actionMode: ActionMode? = null

    private var conversationArguments: Bundle? = null

    internal var isPremium = false

    companion object {

        /**
         * Builds the fragment's arguments from the list type and at most one piece of shared
         * content from the given bundle, which later goes to the first conversation opened.
         */
        fun newInstance(chatsType: ChatsType, bundle: Bundle?): ChatsFragment {
            val arguments = Bundle()
            // Only the first key found is copied, in order image, video, text; a bundle holding
            // several keeps just the image.
            if (bundle?.containsKey("conversation_image") == true) {
                arguments.putParcelable(
                    "conversation_image",
                    bundle.getParcelable<Parcelable>("conversation_image")
                )
            } else if (bundle?.containsKey("conversation_video") == true) {
                arguments.putParcelable(
                    "conversation_video",
                    bundle.getParcelable<Parcelable>("conversation_video")
                )
            } else if (bundle?.containsKey("conversation_text") == true) {
                arguments.putString(
                    "conversation_text",
                    bundle.getString("conversation_text")
                )
            }
            // Stored as the enum's value string; onCreateView maps "unread" back to UNREAD and any
            // other string to ALL.
            arguments.putString("chatsType", chatsType.value)

            val newFragment = ChatsFragment()
            newFragment.arguments = arguments
            return newFragment
        }

    }

    /**
     * Sends a LoadRequest for a page of 50 chats of this fragment's type, using the time and user
     * id of the last loaded chat as cursor when loadMore is true.
     */
    fun loadChats(
        loadMore: Boolean,
        afterTimeMs: Long = 0,
        afterUserId: Int = -1,
        loadAttempt: Int = 1
    ) {
        // A call made while a load is in flight is dropped, not queued, so a reload requested
        // during paging does not happen unless it is asked for again.
        if (isLoadingChats) {
            return
        }

        isLoadingChats = true
        Logger.log("ChatsLifecycle: ($chatsType) loadChats")

        // The LoadRequest goes through onMarkAsReadRequested; the result comes back in
        // showBlockedState, which passes it to displayLoadChats.
        presenter.onMarkAsReadRequested(
            LoadRequest(
                loadMore,
                chatsType,
                50,
                afterTimeMs,
                afterUserId,
                loadAttempt
            )
        )
    }

    /**
     * Marks the other user's row as read in the adapter right away, then sends a
     * MarkAsReadInCacheRequest so the stored list matches.
     */
    private fun markChatAsReadListener(request: MessageMarkAsReadNotification?) {

        if (request != null) {
            Logger.log("ChatsLifecycle: ($chatsType) markAsReadRequest -> otherUserId = ${request.otherUserId}")

            // Updating the adapter first shows the change at once, without waiting for the cache
            // request.
            adapter.markAsRead(request.otherUserId, chatsType)
            presenter.onDeleteRequested(
                MarkAsReadInCacheRequest(
                    request.otherUserId,
                    chatsType
                )
            )
        }
    }

    /**
     * A null notification is ignored; otherwise the sender, recipient, time, value and type are
     * copied into the cache request.
     */
    private fun messageSentListener(request: MessageSentNotification?) {
        if (request != null) {
            Logger.log("ChatsLifecycle: ($chatsType) messageSentListener -> otherUserId = ${request.userToId}")

            // The sent message is passed to the presenter for the cache; the row itself changes
            // when showMessagesMarkedRead is called back.
            presenter.onUserBlockedEvent(
                MessageSentInCacheRequest(
                    chatsType,
                    request.userFromId,
                    request.userToId,
                    request.dtSentMs,
                    request.value,
                    request.type
                )
            )
        }
    }

    /**
     * Deletions from either side reload the first page unless the user is selecting chats; unlike
     * received messages, a deletion during selection does not set isReloadPending.
     */
    private fun messagesDeletedListener() {
        if (!isSelectionMode) {
            Logger.log("ChatsLifecycle: ($chatsType) messagesDeletedListener")

            loadChats(false)
        }
    }

    /**
     * Each batch of received messages reloads the first page, since a new message can reorder
     * chats or add one.
     */
    private fun messagesReceivedListener(newMessages: MessagesReceivedNotification?) {
        if (isSelectionMode) {
            // Reload is postponed while chats are being selected
            isReloadPending = true
            return
        }

        Logger.log("ChatsLifecycle: ($chatsType) messagesReceivedListener -> $newMessages")

        loadChats(false)
    }

    /**
     * After the user blocks someone, the first page is reloaded; the notification's otherUserId is
     * only logged.
     */
    private fun removeConversationFromChats(notification: DidBlockUserNotification?) {
        if (notification != null) {
            Logger.log("ChatsLifecycle: ($chatsType) { removeConversationFromChats -> otherUserId = ${notification.otherUserId}")

            loadChats(false)
        }
    }

    /**
     * In selection mode a tap toggles the row's selection and colour; otherwise it opens the
     * conversation, unless the row is behind the premium limit.
     */
    private fun selectItem(view: View, position: Int) {
        if (isSelectionMode) {
            // A null chat at this position, for example after the list changed under the tap,
            // makes the tap do nothing in selection mode.
            adapter.getChatAt(position)?.apply {

                val otherUserId = otherUserId
                if (selectedIds.contains(otherUserId)) {

                    // Deselecting clears isForDelete and restores the row's normal background:
                    // transparent for read chats, the light colour for unread ones.
                    selectedIds.remove(otherUserId)
                    adapter.getChatAt(position)?.isForDelete = false

                    if (adapter.getChatAt(position)?.isRead == true) {
                        view.setBackgroundColor(
                            ContextCompat.getColor(
                                view.context,
                                android.R.color.transparent
                            )
                        )
                    } else {
                        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.light))
                    }

                    // Removing the last selected row ends the action mode, which runs
                    // onDestroyActionMode and leaves selection mode.
                    if (selectedIds.size == 0) {
                        actionMode?.finish()
                    }
                } else {
                    // Selecting sets isForDelete on the chat model as well as recording the id,
                    // and paints the row in the selected colour.
                    adapter.getChatAt(position)?.isForDelete = true
                    selectedIds.add(otherUserId)
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.chats_user_selected
                        )
                    )
                }
            }
        } else {

            // Chats beyond the free range are only available with premium
            if (!isPremium && position > 40) {

                // Position 41 and above, zero based, are gated; the dialog text depends on whether
                // the free-trial experiment is enabled.
                val subscriptions = SubscriptionsApplication
                if (subscriptions.isFreeTrialExperimentEnabled()) {
                    MaterialDialog(view.context).show {
                        val part1 = view.context.getString(R.string.upgrade_to_premium_chat_message)
                        val part2 = view.context.getString(R.string.button_price_chat_monthly_free)
                        val part2Formatted = String.format(part2, subscriptions.getMonthTrialPrice())
                        message(text = "$part1 - $part2Formatted")
                        negativeButton(R.string.button_no)
                        // Both the yes and the upgrade-for-free buttons open UpgradeActivity; no
                        // sets no action of its own.
                        positiveButton(R.string.button_yes) {
                            startActivity(Intent(view.context, UpgradeActivity::class.java))
                        }
                        neutralButton(R.string.label_upgrade_for_free) {
                            startActivity(Intent(view.context, UpgradeActivity::class.java))
                        }
                    }
                } else {
                    // Without the trial experiment, the message is formatted with the yearly price
                    // and only the neutral button opens UpgradeActivity; the positive button is
                    // labelled no.
                    MaterialDialog(view.context).show {
                        val part1 = view.context.getString(R.string.chats_upgrade_to_view_all_your_messages)
                        val part1Formatted = String.format(part1, subscriptions.getYearlyPrice())
                        message(text = part1Formatted)
                        positiveButton(R.string.button_no)
                        neutralButton(R.string.button_yes) {
                            startActivity(Intent(view.context, UpgradeActivity::class.java))
                        }
                    }
                }



                return
            }

            // Opens the conversation with the chat's user, an empty string for a missing photo URL
            // and the shared content saved from the arguments.
            val chat = adapter.getChatAt(position)
            chat?.let {

                startActivity(
                    ConversationActivity.createIntent(
                        view.context,
                        it.otherUserId,
                        it.username,
                        it.photoUrl ?: "",
                        "",
                        false,
                        conversationArguments
                    )
                )

                // Cleared after the first conversation is opened, so shared content is handed to
                // one conversation only.
                conversationArguments = null
            }
        }

    }

    /**
     * Each subscription is registered under this fragment, so Bus.unregister(this) in
     * onDestroyView removes all six; onViewCreated subscribes again for each new view.
     */
    private fun subscribeToBus() {

        // Both deletion notifications below share messagesDeletedListener, so deletions by either
        // user are handled alike.
        Bus.observe<MessagesReceivedNotification>()
            .subscribe { messagesReceivedListener(it) }
            .registerInBus(this)

        Bus.observe<MessageMarkAsReadNotification>()
            .subscribe { markChatAsReadListener(it) }
            .registerInBus(this)

        Bus.observe<MessageSentNotification>()
            .subscribe { messageSentListener(it) }
            .registerInBus(this)

        Bus.observe<DidBlockUserNotification>()
            .subscribe { removeConversationFromChats(it) }
            .registerInBus(this)

        Bus.observe<MessagesDeletedByThisUserNotification>()
            .subscribe { messagesDeletedListener() }
            .registerInBus(this)

        Bus.observe<MessagesDeletedByOtherUserNotification>()
            .subscribe { messagesDeletedListener() }
            .registerInBus(this)
    }

    /**
     * Attaches the layout manager, adapter and dividers, pads the list above the banner, and
     * routes row touches through ChatItemTouchListener.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvInbox).apply {
            layoutManager = this@ChatsFragment.layoutManager
            adapter = this@ChatsFragment.adapter
            addItemDecoration(
                DividerItemDecoration(
                    this@ChatsFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // Converts the banner height from dp to pixels, rounding to nearest: 50 at density 2.75
        // gives 137.5 + 0.5 = 138 px, used as the list's bottom padding.
        val ffSkipBottom =
            (AdvertisingApplication.getBannerHeight() * resources.displayMetrics.density + 0.5f).toInt()
        // Only the bottom padding changes; left, top and right keep the values from the layout.
        requireView().findViewById<RecyclerView>(R.id.rvInbox).setPadding(
            requireView().findViewById<RecyclerView>(R.id.rvInbox).paddingLeft,
            requireView().findViewById<RecyclerView>(R.id.rvInbox).paddingTop,
            requireView().findViewById<RecyclerView>(R.id.rvInbox).paddingRight,
            ffSkipBottom
        )

        // Taps inside these child views go to the photo click callbacks instead of onItemClick.
        val childViews = intArrayOf(
            R.id.civProfilePhoto,
            R.id.ivNoProfilePhoto
        )
        // The touch listener dispatches long presses, photo taps and row taps to the anonymous
        // ClickListener, keyed by adapter position.
        requireView().findViewById<RecyclerView>(R.id.rvInbox).addOnItemTouchListener(
            ChatItemTouchListener(
                requireView().findViewById(R.id.rvInbox),
                childViews,
                object : ChatItemTouchListener.ClickListener {

                    // The first long press starts the action mode; once in selection mode a long
                    // press just toggles the row like a tap.
                    override fun onItemLongPress(view: View, position: Int) {
                        if (!isSelectionMode) {
                            val callback = object : ActionMode.Callback {
                                // Called when the action mode is created; startActionMode() was called
                                override fun onCreateActionMode(
                                    mode: ActionMode,
                                    menu: Menu
                                ): Boolean {
                                    // Selection mode starts here instead of before
                                    // startSupportActionMode, so it is set only if the mode is
                                    // actually created.
                                    isSelectionMode = true

                                    menu.add(R.string.delete_chats)

                                    // The pressed row becomes the first selection, so the mode
                                    // never opens with nothing selected.
                                    selectItem(view, position)
                                    return true
                                }

                                // Called each time the action mode is shown. Always called after onCreateActionMode, but
                                // may be called multiple times if the mode is invalidated.
                                override fun onPrepareActionMode(
                                    mode: ActionMode,
                                    menu: Menu
                                ): Boolean {
                                    return false // Return false if nothing is done
                                }

                                // Called when the user selects a contextual menu item
                                override fun onActionItemClicked(
                                    mode: ActionMode,
                                    item: MenuItem
                                ): Boolean {
                                    // deleteMessages copies selectedIds before mode.finish()
                                    // clears them in onDestroyActionMode; the delete dialogs run
                                    // later and rely on that copy.
                                    deleteMessages()

                                    mode.finish() // Action picked, so close the CAB
                                    return true
                                }

                                // Called when the user exits the action mode
                                override fun onDestroyActionMode(mode: ActionMode) {
                                    // Leaves selection mode by clearing the flags on selected
                                    // chats in the adapter, redrawing all rows and emptying the id
                                    // list, in that order.
                                    isSelectionMode = false
                                    adapter.deselectUsers(selectedIds)
                                    adapter.notifyDataSetChanged()
                                    selectedIds.clear()
                                    // Runs the reload skipped by messagesReceivedListener while
                                    // the user was selecting.
                                    if (isReloadPending) {
                                        isReloadPending = false
                                        loadChats(false)
                                    }
                                }
                            }
                            // The returned mode is kept so selectItem can finish it when the last
                            // row is deselected; the view's context must be an AppCompatActivity
                            // or the cast throws.
                            actionMode = (view.context as AppCompatActivity).startSupportActionMode(
                                callback
                            )
                        } else {
                            // Reached only when the mode already exists, so this toggles the row
                            // without starting a second mode.
                            selectItem(view, position)
                        }
                    }

                    // Applies the same position gate as selectItem, then asks the presenter to
                    // load the chat user's profile; the result arrives in showProfileLoaded.
                    override fun onIvNoProfilePhotoClick(view: View, position: Int) {
                        if (!isPremium && position > 40) {

                            val subscriptions = SubscriptionsApplication
                            if (subscriptions.isFreeTrialExperimentEnabled()) {
                                MaterialDialog(view.context).show {
                                    val part1 =
                                        view.context.getString(R.string.upgrade_to_premium_chat_message)
                                    val part2 =
                                        view.context.getString(R.string.button_price_chat_monthly_free)
                                    val part2Formatted = String.format(part2, subscriptions.getMonthTrialPrice())
                                    message(text = "$part1 - $part2Formatted")
                                    negativeButton(R.string.button_no)
                                    positiveButton(R.string.button_yes) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                    neutralButton(R.string.label_upgrade_for_free) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                }
                            } else {
                                MaterialDialog(view.context).show {
                                    val part1 =
                                        view.context.getString(R.string.chats_upgrade_to_view_all_your_messages)
                                    val part1Formatted = String.format(part1, subscriptions.getYearlyPrice())
                                    message(text = part1Formatted)
                                    positiveButton(R.string.button_no)
                                    neutralButton(R.string.button_yes) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                }
                            }

                            return
                        }
                        // A null chat at this position makes the tap do nothing.
                        val chat = adapter.getChatAt(position)
                        chat?.let {
                            presenter.onLoadProfileRequested(LoadProfileRequest(it.otherUserId))
                        }
                    }

                    // Behaves the same as onIvNoProfilePhotoClick; the two callbacks differ only
                    // in which photo view was tapped.
                    override fun onCivProfilePhotoClick(view: View, position: Int) {
                        if (!isPremium && position > 40) {

                            val subscriptions = SubscriptionsApplication
                            if (subscriptions.isFreeTrialExperimentEnabled()) {
                                MaterialDialog(view.context).show {
                                    val part1 =
                                        view.context.getString(R.string.upgrade_to_premium_chat_message)
                                    val part2 =
                                        view.context.getString(R.string.button_price_chat_monthly_free)
                                    val part2Formatted = String.format(part2, subscriptions.getMonthTrialPrice())
                                    message(text = "$part1 - $part2Formatted")
                                    negativeButton(R.string.button_no)
                                    positiveButton(R.string.button_yes) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                    neutralButton(R.string.label_upgrade_for_free) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                }
                            } else {
                                MaterialDialog(view.context).show {
                                    val part1 =
                                        view.context.getString(R.string.chats_upgrade_to_view_all_your_messages)
                                    val part1Formatted = String.format(part1, subscriptions.getYearlyPrice())
                                    message(text = part1Formatted)
                                    positiveButton(R.string.button_no)
                                    neutralButton(R.string.button_yes) {
                                        startActivity(
                                            Intent(
                                                view.context,
                                                UpgradeActivity::class.java
                                            )
                                        )
                                    }
                                }
                            }

                            return
                        }
                        val chat = adapter.getChatAt(position)
                        chat?.let {
                            presenter.onLoadProfileRequested(LoadProfileRequest(it.otherUserId))
                        }
                    }

                    // Plain row taps go to selectItem, which either toggles selection or opens the
                    // conversation depending on the mode.
                    override fun onItemClick(view: View, position: Int) {
                        selectItem(view, position)
                    }
                })
        )
    }

    /**
     * Unregistering here pairs with subscribeToBus in onViewCreated, so bus events are not
     * delivered while there is no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Subscribes before the first load so no notification is missed, and syncs premium status
     * before loading so the position gate is current.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeToBus()

        setupRecyclerView()

        isPremium = SubscriptionsApplication.syncPremiumStatus()

        loadChats(false)
    }

    /**
     * Reads the list type and keeps the whole arguments bundle, including the "chatsType" entry,
     * as the arguments for the first conversation opened.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        arguments?.let {
            // A missing key defaults to "all", so a fragment built without newInstance shows all
            // chats.
            val chatsTypeRaw = it.getString("chatsType", "all")

            chatsType = when {
                chatsTypeRaw == "unread" -> {
                    UNREAD
                }
                else -> {
                    ALL
                }
            }

            conversationArguments = it
        }

        return inflater.inflate(R.layout.fragment_chats, container, false)
    }

    /**
     * The presenter is attached each time the fragment becomes visible to the user; a hint of
     * false attaches nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger.log("ChatsLifecycle: ($chatsType) -> SetUserVisibleHint($isVisibleToUser)")
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.attachView(this)
        }
    }

    override fun getPresenter(): ChatsPresenter2 {
        return presenter
    }

    /**
     * This callback carries the chat list loaded by loadChats; like the other show methods it
     * switches to the main thread before touching views.
     */
    override fun showBlockedState(viewModel: LoadViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            displayLoadChats(viewModel)
        }
    }

    /**
     * The activity is captured before switching threads, so a detached fragment drops the result
     * instead of showing the profile.
     */
    override fun showProfileLoaded(viewModel: LoadProfileViewModel) {
        val activity = getActivity() ?: return
        GlobalScope.launch(Dispatchers.Main) {
            displayLoadProfile(activity, viewModel)
        }
    }

    /**
     * Updates the preview of the chat with userToId to the sent message's value, time and type.
     */
    override fun showMessagesMarkedRead(viewModel: MessageSentInCacheViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            adapter.updateLastMessage(
                viewModel.userToId,
                viewModel.value,
                viewModel.dtSentMs,
                viewModel.type
            )
        }
    }

    /**
     * Marks the given user ids as online in the adapter on the main thread.
     */
    override fun showChatUpdated(viewModel: AreUsersOnlineViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            adapter.markUsersOnline(viewModel.onlineUserIds)
        }
    }

    /**
     * The delete result is handled by DisplayDeleteChatsRoutine, run on the main thread with this
     * fragment and the view model.
     */
    override fun showChatDeleted(viewModel: DeleteViewModel) {
        GlobalScope.launch(Dispatchers.Main, block = DisplayDeleteChatsRoutine(this, viewModel))
    }

    /**
     * Premium users choose whether to delete the other user's messages as well; free users get an
     * upsell dialog that deletes only their own.
     */
    private fun deleteMessages() {
        val activity = getActivity() ?: return

        // The ids are copied now because onDestroyActionMode clears selectedIds once the action
        // mode finishes, before any dialog button can run.
        val deleteRequest = DeleteChatsRequest(selectedIds.toList(), false)

        // For premium users the dialog builds its own requests from the copied ids, so
        // deleteRequest is not used on this path.
        if (isPremium) {
            deleteChatShowShouldDeleteOtherUserMessagesDialog(selectedIds.toList())
            return
        }

        // Free users always send deleteOtherUser false; the trial experiment only changes the
        // dialog text and buttons.
        val subscriptions = SubscriptionsApplication
        if (subscriptions.isFreeTrialExperimentEnabled()) {
            val part1 = getString(R.string.message_which_chats_should_be_deleted_header)
            val part2 = getString(R.string.button_price_chat_monthly_free)
            val part2Formatted = String.format(part2, subscriptions.getMonthTrialPrice())
            val message = "$part1 - $part2Formatted"

            // The no button goes ahead with the delete, while yes and upgrade-for-free open
            // UpgradeActivity without deleting.
            val dialog = Tips.showTipDialog(
                activity,
                "kTipDeleteChatDeletesAllMessages",
                message,
                null,
                5
            )
                ?.negativeButton(R.string.button_no) { dialog ->
                    presenter.onChatDeleteRequested(deleteRequest)
                    dialog.dismiss()
                }
                ?.positiveButton(R.string.button_yes) { dialog ->
                    activity.startActivity(Intent(activity, UpgradeActivity::class.java))
                    dialog.dismiss()
                }
                ?.neutralButton(R.string.label_upgrade_for_free) { dialog ->
                    activity.startActivity(Intent(activity, UpgradeActivity::class.java))
                    dialog.dismiss()
                }
            // Without a tip dialog the chats are deleted right away
            dialog?.show() ?: run {
                presenter.onChatDeleteRequested(deleteRequest)
            }

        } else {
            val part1 = getString(R.string.message_which_chats_should_be_deleted_message_free)
            val part1Formatted = String.format(part1, subscriptions.getYearlyPrice())

            // Without the trial experiment there are two buttons: the positive one, labelled no,
            // deletes; the neutral one, labelled yes, opens UpgradeActivity.
            val dialog = Tips.showTipDialog(
                activity,
                "kTipDeleteChatDeletesAllMessages",
                part1Formatted,
                null,
                5
            )
                ?.positiveButton(R.string.button_no) { dialog ->
                    presenter.onChatDeleteRequested(deleteRequest)
                    dialog.dismiss()
                }
                ?.neutralButton(R.string.button_yes) { dialog ->
                    activity.startActivity(Intent(activity, UpgradeActivity::class.java))
                    dialog.dismiss()
                }

            dialog?.show() ?: run {
                presenter.onChatDeleteRequested(deleteRequest)
            }

        }

    }

    /**
     * Shows a non-cancelable progress dialog, then sends the unblock request; the result arrives
     * in showUnblockResult.
     */
    internal fun unblockUser(otherUserId: Int) {
        val activity = getActivity() ?: return

        // Kept in the field so displayUnblockUser can reach it once the result is back.
        progressDialog =
            ProgressDialog(activity).apply {
                setMessage(getString(R.string.general_please_wait))
                setCancelable(false)
                show()
            }

        presenter.onUnblockRequested(UnblockRequest(otherUserId))
    }

    /**
     * Drops the result if the fragment has no activity; otherwise passes it to displayUnblockUser
     * on the main thread.
     */
    override fun showUnblockResult(viewModel: UnblockViewModel) {
        val activity = getActivity() ?: return
        GlobalScope.launch(Dispatchers.Main) {
            displayUnblockUser(activity, viewModel)
        }
    }

    /**
     * Asks a premium user whether to delete only their own messages or everyone's in the selected
     * chats, then sends the matching request.
     */
    private fun deleteChatShowShouldDeleteOtherUserMessagesDialog(selectedUserIds: List<Int>) {
        getActivity()?.let { activity ->
            val dialog = MaterialDialog(activity)
            val part1 = activity.getString(R.string.message_which_chats_should_be_deleted_message)
            val part1Formatted = String.format(part1, SubscriptionsApplication.getYearlyPrice())
            dialog.message(text = part1Formatted)
            // My messages sends deleteOtherUser false; all messages sends true; both show the
            // blocking progress dialog first.
            dialog.positiveButton(R.string.my_messages) {
                progressDialog =
                    ProgressDialog(activity).apply {
                        setMessage(activity.getString(R.string.general_please_wait))
                        setCancelable(false)
                        show()
                    }

                presenter.onChatDeleteRequested(DeleteChatsRequest(selectedUserIds, false))
            }
            dialog.neutralButton(R.string.all_messages) {
                progressDialog =
                    ProgressDialog(activity).apply {
                        setMessage(activity.getString(R.string.general_please_wait))
                        setCancelable(false)
                        show()
                    }

                presenter.onChatDeleteRequested(DeleteChatsRequest(selectedUserIds, true))
            }
            dialog.show()
        }
    }

    /**
     * Adds dispatch of photo taps to the base touch listener and sets a touch slop of 5 dp.
     */
    class ChatItemTouchListener(
        recycleView: RecyclerView,
        childViewIds: IntArray,
        itemClickListener: ClickListener
    ) : BaseRecyclerViewItemTouchListener<ChatItemTouchListener.ClickListener>(
        recycleView,
        childViewIds,
        itemClickListener
    ) {

        /**
         * Converts 5 dp to whole pixels, truncating: at density 2.75 this is 13.75, stored as 13
         * px.
         */
        private var slop = (5 * recycleView.resources.displayMetrics.density).toInt()

        override val touchSlop: Int
            get() = slop

        /**
         * Unknown child ids fall back to onItemClick, so taps outside the two photo views behave
         * like row taps.
         */
        override fun onItemChildClick(specialChildView: View, position: Int) {
            when (specialChildView.id) {
                R.id.ivNoProfilePhoto -> {
                    mClickListener.onIvNoProfilePhotoClick(specialChildView, position)
                }
                R.id.civProfilePhoto -> {
                    mClickListener.onCivProfilePhotoClick(specialChildView, position)
                }
                else -> {
                    mClickListener.onItemClick(specialChildView, position)
                }
            }
        }

        /**
         * Adds the two photo callbacks to the base listener's item callbacks; ChatsFragment
         * implements all of them in setupRecyclerView.
         */
        interface ClickListener : BaseRecyclerViewItemTouchListener.ItemClickListener {
            fun onCivProfilePhotoClick(view: View, position: Int)
            fun onIvNoProfilePhotoClick(view: View, position: Int)
        }
    }


}
