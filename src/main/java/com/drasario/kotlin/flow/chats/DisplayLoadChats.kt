/*
 * Handles a finished chat-list load for this ChatsFragment. Results for a different chats type are
 * ignored. On success it refreshes the adapter, places or clears the upgrade row, and re-arms the
 * pagination scroll listener. A failed server load shows a snackbar and, for early attempts,
 * starts a delayed follow-up on a main-thread coroutine.
 */
package com.drasario.kotlin.flow.chats

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.google.android.material.snackbar.Snackbar
import com.drasario.R
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.flow.menu.MenuSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun ChatsFragment.displayLoadChats(viewModel: LoadViewModel) {
    if (activity == null) return
    Timber.d("ChatsLifecycle: chatsType=($chatsType), viewModel.chatsType=(${viewModel.chatsType}) ,displayLoadChats -> ${viewModel.chats.size}")

    // This check runs before any state changes, so a stale result for another tab leaves
    // shouldReloadOnResume and isLoadingChats untouched.
    if (chatsType != viewModel.chatsType) {
        return
    }

    shouldReloadOnResume = true

    isLoadingChats = false

    if (viewModel.isSuccessful) {
        val rvInbox = view!!.findViewById<RecyclerView>(R.id.rvInbox)

        // The listener is always detached here and re-added below only while more pages remain,
        // which keeps it from being registered twice.
        rvInbox.removeOnScrollListener(scrollListener)

        // A load-more result passes the current item count as the position and false as the last
        // flag. A fresh load passes -1 and true.
        adapter.updateChats(if (viewModel.isLoadMore) adapter.itemCount else -1, viewModel.chats, !viewModel.isLoadMore)

        if (isPremium) {
            adapter.setUpgradePosition(-1)
        } else {
            // Non-premium lists longer than 40 items get an upgrade row at index 40. Premium users
            // have the upgrade position cleared with -1.
            if (adapter.itemCount > 40) {
                adapter.insertUpgradeRow(40)
            }
        }


        if (!viewModel.isDidReachEnd) {
            rvInbox.addOnScrollListener(scrollListener)
        }

        // Only an empty UNREAD result resets the global unread count, which becomes 0, and
        // notifies the menu over the bus.
        if (chatsType == ChatsModels.ChatsType.UNREAD && viewModel.chats.size == 0) {
            PollingApplication.unreadMessagesCount = viewModel.chats.size

            Timber.d("ChatsLifecycle: UnreadCounter: setting to ${PollingApplication.unreadMessagesCount}")
            Bus.send(MenuSelection())
        }
    } else if (viewModel.loadType == ChatsModels.LoadType.SERVER) {
        // Failures whose loadType is not SERVER produce no message.
        if (viewModel.loadAttempt <= 2) {
            // Retry delay grows with the number of attempts
            val delaySeconds = viewModel.loadAttempt * viewModel.loadAttempt + 2
            Snackbar.make(view!!.findViewById<ConstraintLayout>(R.id.relativeLayout), getString(R.string.fragment_chats_server_error_attempting_again, delaySeconds.toString()), Snackbar.LENGTH_SHORT).show()
            GlobalScope.launch(Dispatchers.Main) {
                DisplayLoadChatsDelayLambda(delaySeconds, this@displayLoadChats, viewModel)(this)
            }
        } else {
            Snackbar.make(view!!.findViewById<ConstraintLayout>(R.id.relativeLayout), getString(R.string.fragment_chats_server_error_please_try_again_later), Snackbar.LENGTH_SHORT).show()
        }
    }
}
