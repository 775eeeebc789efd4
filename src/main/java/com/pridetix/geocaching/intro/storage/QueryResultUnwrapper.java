/*
 * A shared Func1 that casts each input to an SqlBrite Query and returns the result of running it.
 * Input that is not a Query throws ClassCastException.
 */
package com.pridetix.geocaching.intro.storage;

import rx.functions.Func1;

public final class QueryResultUnwrapper implements Func1 {
    public static final QueryResultUnwrapper instance = new QueryResultUnwrapper();

    private QueryResultUnwrapper() {
    }

    @Override
    public final Object call(Object o) {
        return ((com.squareup.sqlbrite.SqlBrite.Query) o).run();
    }
}
