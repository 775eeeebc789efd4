/*
 * Supplies list info by code to the Fetcher base from two sources: a database stream, and a
 * network call whose results are written back to the database.
 */
package com.pridetix.geocaching.intro.model

import app.database.GeocacheDatabaseHelper
import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import rx.Observable

class ListFetcher(
    private val dbHelper: GeocacheDatabaseHelper,
    private val listService: ListService
) : Fetcher<ListInfo>() {

    private fun saveListInfo(list: ListInfo) {
        dbHelper.saveListInfos(listOf(list))
    }

    override fun getDiskObservable(code: String): Observable<ListInfo> {
        return dbHelper.observeListInfo(code)
    }

    override fun getNetworkObservable(code: String): Observable<ListInfo> {
        // Each list the service emits is saved as it passes through, before downstream subscribers
        // receive it.
        return listService.getList(code)
            .doOnNext { saveListInfo(it) }
    }

}
