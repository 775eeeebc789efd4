/*
 * A stateless singleton whose private constructor leaves INSTANCE as the only instance.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems;

public final class OverviewItemConstants {
    public static final OverviewItemConstants INSTANCE = new OverviewItemConstants();

    private OverviewItemConstants() {}
}
