// Stand-in for MaterialPopupMenu: shows the built items in a platform PopupMenu and runs the chosen item's callback.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupMenu

class MaterialPopupMenu internal constructor(private val sections: List<List<MaterialPopupMenuBuilder.ItemHolder>>) {

    /**
     * Opens the menu at the anchor view, one group to a section (divided from each other from
     * Android 9 on).
     */
    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        val callbacks = ArrayList<() -> Unit>()
        sections.forEachIndexed { section, items ->
            for (item in items) {
                popup.menu.add(section, callbacks.size, callbacks.size, item.label)
                callbacks.add(item.callback)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) popup.menu.setGroupDividerEnabled(true)
        popup.setOnMenuItemClickListener { menuItem ->
            callbacks[menuItem.itemId]()
            true
        }
        popup.show()
    }
}
