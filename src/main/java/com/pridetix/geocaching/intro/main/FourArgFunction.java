/*
 * Singleton that casts its four arguments to Integer, Integer, Integer and Boolean, in that order,
 * and returns MainActivity.access$4700 of them.
 */
package com.pridetix.geocaching.intro.main;

public final class FourArgFunction implements rx.l.j {
    public static final FourArgFunction INSTANCE = new FourArgFunction();

    private FourArgFunction() {}

    @Override
    public final Object a(Object first, Object second, Object third, Object fourth) {
        // A wrongly typed argument fails here with ClassCastException.
        return MainActivity.access$4700((Integer) first, (Integer) second, (Integer) third, (Boolean) fourth);
    }
}
