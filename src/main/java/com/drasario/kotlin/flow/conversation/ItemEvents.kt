package com.drasario.kotlin.flow.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasario.R
import com.drasario.kotlin.helpers.BaseRecyclerViewItemTouchListener

/**
 * Routes the conversation list's gestures to an ItemEventListener: a tap on a row to onItemClick,
 * a long press to onItemLongClick, and a tap on an incoming message's translate icon to
 * onIvMessageBubbleIncomingTranslate.
 */
class ItemEvents(recyclerView: RecyclerView, listener: ItemEventListener) :
    BaseRecyclerViewItemTouchListener<ItemEvents.ItemEventListener>(
        recyclerView,
        intArrayOf(R.id.ivMessageBubbleIncomingTranslate),
        listener
    ) {

    // 5 dp in pixels, as for the chat list.
    override val touchSlop = (5 * recyclerView.resources.displayMetrics.density).toInt()

    override fun onItemChildClick(view: View, position: Int) {
        mClickListener.onIvMessageBubbleIncomingTranslate(view, position)
    }

    interface ItemEventListener : BaseRecyclerViewItemTouchListener.ItemClickListener {
        fun onItemSwipe(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int)

        fun onIvMessageBubbleIncomingTranslate(view: View, position: Int)

        override fun onItemLongPress(view: View, position: Int) = onItemLongClick(view, position)
    }
}
