/*
 * Drawer row built on the material drawer library's badgeable item, with its own view type and
 * layout. A color set through withIconRes is painted onto the row's background after the base
 * binding runs; with no color set, the background stays as the base binding left it.
 */
package com.drasario.kotlin.flow.menu

import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import com.drasario.R

class MenuDrawerItem : AbstractBadgeableDrawerItem<MenuDrawerItem>() {
  override fun getType(): Int {
    return R.id.item_menu_drawer_list_item
  }

  override fun getLayoutRes(): Int {
    return R.layout.menu_drawer_list_item
  }

  private var iconColor: ColorHolder? = null
  override fun bindView(
      viewHolder: AbstractBadgeableDrawerItem.ViewHolder,
      payloads: List<Any?>,
  ) {
    super.bindView(viewHolder, payloads)
    iconColor?.applyToBackground(viewHolder.itemView)
  }

  fun withIconRes(iconRes: Int): MenuDrawerItem {
    this.iconColor = ColorHolder.fromColorRes(iconRes)
    return this
  }
}
