/*
 * Drives the contextual action mode opened on an outgoing message. Creating it adds a single
 * delete entry and routes the tapped item through the activity. Any menu click deletes the
 * selected messages and finishes the mode, and teardown deselects, refreshes and empties the
 * activity's message list.
 */
package com.drasario.kotlin.flow.conversation

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import com.drasario.R

internal class ActionModeCallback(
    private val outer: ConversationItemListener,
    private val view: View,
    private val position: Int
) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        outer.activity.setAdLoaded(true)
        menu.add(R.string.delete)
        outer.activity.handleItemClick(view, position)
        return true
    }
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        outer.activity.deleteMessages()
        // Finishing the mode leads to onDestroyActionMode, which resets the selection.
        mode.finish()
        return true
    }
    override fun onDestroyActionMode(mode: ActionMode) {
        outer.activity.setAdLoaded(false)
        outer.activity.adapter.deselectMessages(outer.activity.messages)
        outer.activity.adapter.notifyDataSetChanged()
        // Cleared only after deselectMessages has used the list.
        outer.activity.messages.clear()
    }
}
