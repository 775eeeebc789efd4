package com.pridetix.geocaching.intro.model

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import app.database.GeocacheDatabaseHelper
import rx.Observable

class ListInfoFetcher(
  private val dbHelper: GeocacheDatabaseHelper,
  private val listService: ListService
) : Fetcher<ListInfo>() {

  override fun getDiskObservable(code: String): Observable<ListInfo> {
    return dbHelper.observeListInfo(code)
  }

  override fun getNetworkObservable(code: String): Observable<ListInfo> {
    // doOnNext saves each fetched list before it is emitted, so later getDiskObservable calls can return
    // it.
    return listService.getList(code).doOnNext { list ->
      dbHelper.saveListInfos(listOf(list))
    }
  }
}
