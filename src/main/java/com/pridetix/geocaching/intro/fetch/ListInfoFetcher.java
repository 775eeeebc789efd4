/*
 * Plugs list information into Fetcher's memory, disk and network chain: the disk source is the
 * database's stored list, and the network source writes each list it receives back to the database
 * before passing it on, so later disk reads find it.
 */
package com.pridetix.geocaching.intro.fetch;

import com.welviro.api.list.ListService;
import com.welviro.api.list.type.ListInfo;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import java.util.Collections;
import rx.Observable;
import rx.functions.Action1;

public final class ListInfoFetcher extends Fetcher<ListInfo> {

    private final DatabaseHelper dbHelper;
    private final ListService listService;

    public ListInfoFetcher(DatabaseHelper dbHelper, ListService listService) {
        this.dbHelper = dbHelper;
        this.listService = listService;
    }

    @Override
    public Observable<ListInfo> getDiskObservable(String code) {
        return dbHelper.getList(code);
    }

    @Override
    public Observable<ListInfo> getNetworkObservable(String code) {
        return listService.getList(code).doOnNext(new Action1<ListInfo>() {
            @Override
            public final void call(ListInfo info) {
                dbHelper.putLists(Collections.singletonList(info));
            }
        });
    }
}
