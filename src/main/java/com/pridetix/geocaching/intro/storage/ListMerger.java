package com.pridetix.geocaching.intro.storage;

import java.util.List;
import java.util.Set;

// Hands the three results to the database helper and returns the first list
public final class ListMerger implements rx.l.i_2 {
    public static final ListMerger instance = new ListMerger();

    private ListMerger() {
    }

    /**
     * The helper gets the very list that is returned, so whatever it does to that list shows up in
     * the result. The class holds no state, so one shared instance serves every caller.
     */
    @Override
    public final Object a(Object drafts, Object deleteRequestCache, Object syncedDraftRequests) {
        List list = (List) drafts;
        GeocacheDatabaseHelper.access$4100(list, (Set) deleteRequestCache,
                (List) syncedDraftRequests);

        return list;
    }


}
