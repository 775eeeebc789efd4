/*
 * Action that casts each received object to a List and hands it to MainActivity.onSyncLists; a
 * non-List value throws ClassCastException.
 */
package com.pridetix.geocaching.intro.main;

import java.util.List;

public final class SyncListsAction implements rx.l.b {
    public final MainActivity activity;

    public SyncListsAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object obj) {
        activity.onSyncLists((List) obj);
    }
}
