// Stand-in for MaterialPopupMenu's builder: sections of labelled items, each with the callback run when it is chosen.
package com.github.zawadz88.materialpopupmenu

class MaterialPopupMenuBuilder {

    class ItemHolder {
        var label: String? = null
        var callback: () -> Unit = {}
    }

    class SectionHolder {
        internal val items = ArrayList<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }
    }

    internal val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }
}

/**
 * The menu that the builder block describes; show() puts it on screen.
 */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenu(MaterialPopupMenuBuilder().apply(init).sections.map { it.items.toList() })
