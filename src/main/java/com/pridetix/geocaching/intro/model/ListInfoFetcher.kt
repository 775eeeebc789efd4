package com.pridetix.geocaching.intro.model

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import database.DbHelper
import rx.Observable

class ListInfoFetcher(
  private val dbHelper: DbHelper,
  private val listService: ListService
) : Fetcher<ListInfo>() {

  override fun fetchFromDb(code: String): Observable<ListInfo> {
    return dbHelper.getList(code)
  }

  override fun fetchFromNetwork(code: String): Observable<ListInfo> {
    // doOnNext saves each fetched list before it is emitted, so later fetchFromDb calls can return
    // it.
    return listService.getList(code).doOnNext { list ->
      dbHelper.saveLists(listOf(list))
    }
  }
}
