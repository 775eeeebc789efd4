/*
 * Defines the four log activity tabs, each pairing a numeric id with a string resource that
 * getTitle returns as its label.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.TitleHolder

enum class LogActivityTab(private val id: Int, private val titleRes: Int): TitleHolder {
    ALL(0, R.string.all),
    FRIENDS(1, R.string.friends),
    MYLOGS(2, R.string.you),
    OWNER(3, R.string.owner);

    override fun getTitle() = titleRes

    companion object
}
