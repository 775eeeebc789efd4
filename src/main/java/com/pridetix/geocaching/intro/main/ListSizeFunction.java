/*
 * Stateless singleton that maps a List to its element count, returned boxed as an Integer.
 */
package com.pridetix.geocaching.intro.main;

import java.util.List;

public final class ListSizeFunction implements rx.functions.Func1 {
    public static final ListSizeFunction INSTANCE = new ListSizeFunction();

    private ListSizeFunction() {}

    @Override
    public final Object call(Object obj) {
        // An empty list gives 0; a null argument throws NullPointerException.
        return ((List) obj).size();
    }
}
