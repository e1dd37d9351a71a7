/*
 * Backs a grid of square media thumbnails from an in-memory list and marks entries found in
 * selectedItems with an overlay drawable. Views are recycled through a ViewHolder kept in each
 * view's tag. Callers change items or selectedItems directly, so the grid refreshes only after
 * notifyDataSetChanged, which removeItems calls itself.
 */
package com.drasario.kotlin.flow.recentlysentmedia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.drasario.R
import com.drasario.kotlin.helpers.GlideHelper

class RecentlySentMediaAdapter(private val context: Context, private val columnWidth: Int) :
    BaseAdapter() {
    override fun getItem(i: Int): RecentlySentMediaModels.RecentlySentMedia {
        return items[i]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    val items: MutableList<RecentlySentMediaModels.RecentlySentMedia> = mutableListOf()
    /**
     * Membership is tested with data class equality, so an entry counts as selected when both its
     * URL and its filename match.
     */
    val selectedItems: ArrayList<RecentlySentMediaModels.RecentlySentMedia> = arrayListOf()
    fun removeItems(delete: ArrayList<RecentlySentMediaModels.RecentlySentMedia>) {
        // removeAll also matches by equality, so every duplicate of a deleted entry leaves the
        // list.
        items.removeAll(delete)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val convertView2: View
        val holder: ViewHolder
        // A view is inflated and its child lookups cached only when there is nothing to recycle; a
        // recycled view reuses the holder from its tag.
        if (convertView == null) {
            convertView2 = LayoutInflater.from(context).inflate(2131558546, parent, false)
            holder = ViewHolder()
            holder.container = convertView2.findViewById<View>(R.id.container) as FrameLayout
            holder.thumbnail = convertView2.findViewById<View>(R.id.image) as ImageView
            holder.selectionOverlay = convertView2.findViewById(R.id.selection_overlay)

            // Each cell is columnWidth by columnWidth pixels, so a width of 300 gives a 300 by 300
            // square.
            holder.container?.layoutParams = AbsListView.LayoutParams(columnWidth, columnWidth)
            convertView2.tag = holder
        } else {
            convertView2 = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.thumbnail?.let {
            GlideHelper.with(convertView2.context).load(item.thumbnailUrl).centerCrop().into(it)
        }

        if (holder.thumbnail != null) {
            // The overlay is set or cleared on every bind; otherwise a recycled view would keep
            // the highlight of the item it showed before.
            holder.selectionOverlay?.background = if (selectedItems.contains(
                    item
                )
            ) ContextCompat.getDrawable(convertView2.context, 2131099673) else null
        }

        return convertView2
    }

    internal class ViewHolder {
        var thumbnail: ImageView? = null
        var container: FrameLayout? = null
        var selectionOverlay: View? = null
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes affect the next bind.
     */
    fun getSelectedItemsList(): ArrayList<RecentlySentMediaModels.RecentlySentMedia> {
        return selectedItems
    }
}
