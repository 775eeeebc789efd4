package com.pridetix.geocaching.intro.listhub

import androidx.annotation.StringRes
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.services.ListDownloadService

/**
 * The sealed class used to differentiate different types of rows in the lists list.
 */
sealed class ListItem(val itemId: String) {

    /**
     * This item will actually display a custom list
     */
    data class Info(
        val id: String,
        val listInfo: ListInfo,
        val downloadProgress: DownloadProgress?
    ) : ListItem(id)

    /**
     * An item that will display a message instead of a list when the
     * list has no data in it.
     */
    data class Empty(val id: String) : ListItem(id)

    /**
     * An item that will display an offline message
     */
    data class Offline(val id: String) : ListItem(id)

    /**
     * A header item showing a message and a count
     */
    data class Header(val id: String, @StringRes val messageResId: Int, val count: Int) :
        ListItem(id)

    /**
     * A status item that will display a message
     */
    data class Status(val id: String, @StringRes val messageResId: Int) : ListItem(id)

    /**
     * Used to hold progress information about the list
     */
    data class DownloadProgress(val percent: Float, val status: ListDownloadService.ListDownloadStatus)
}
