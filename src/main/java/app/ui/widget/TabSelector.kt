/*
 * Tracks tabs by insertion index: toggling the selected tab deselects it, and toggling any other
 * tab selects it and deselects the rest.
 */
package app.ui.widget

import java.util.ArrayList

/**
 * Keeps a list of tabs of which at most one is selected at a time.
 */
class TabSelector {
    private val tabs = ArrayList<Tab>()
    /**
     * -1 means no tab is selected.
     */
    private var selectedIndex = -1

    interface Tab {
        fun select()
        fun deselect()
    }

    @Suppress("MemberVisibilityCanPrivate")
    fun addTab(tab: Tab): Int {
        tabs.add(tab)
        return tabs.size - 1
    }

    private fun selectTab(index: Int) {
        // Every other tab gets deselect, even tabs that were not selected, before the target is
        // selected.
        for (i in 0 until tabs.size) if (i != index) {
            tabs[i].deselect()
        }
        tabs[index].select()
        selectedIndex = index
    }

    fun toggle(tabIndex: Int) {
        if (selectedIndex == tabIndex) {
            tabs[tabIndex].deselect()
            selectedIndex = -1
        } else {
            selectTab(tabIndex)
        }
    }
}
