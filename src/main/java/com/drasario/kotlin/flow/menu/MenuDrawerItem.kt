package com.drasario.kotlin.flow.menu

import com.mikepenz.materialdrawer.g.b
import com.mikepenz.materialdrawer.model.a
import com.mikepenz.materialdrawer.model.a.a_2
import com.drasario.kotlin.R

class MenuDrawerItem : a<MenuDrawerItem>() {
  override fun getType(): Int {
    return R.id.item_menu_drawer_list_item
  }

  override fun k(): Int {
    return R.layout.menu_drawer_list_item
  }

  private var icon: b? = null
  override fun n(
      viewHolder: a_2,
      payloads: List<Any>,
  ) {
    super.n(viewHolder, payloads)
    // Skipped while no icon was set through withIconRes.
    icon?.b(viewHolder.itemView)
  }

  /**
   * Returns this so calls can be chained.
   */
  fun withIconRes(iconRes: Int): MenuDrawerItem {
    this.icon = b.j(iconRes)
    return this
  }
}
