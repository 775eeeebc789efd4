/*
 * The array has one slot per LoadingState constant and is indexed by ordinal. IDLE_NOT_EMPTY maps
 * to 1 and IDLE_EMPTY to 2, while every other constant keeps the int default of 0. For example,
 * looking up IDLE_EMPTY.ordinal() yields 2.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.model.GeocacheSearcher;

// Ordinal lookup table for switches over GeocacheSearcher.LoadingState.
public final class LoadingStateMapping {
    public static final int[] $SwitchMap$com$pridetix$geocaching$intro$model$GeocacheSearcher$LoadingState = new int[GeocacheSearcher.LoadingState.values().length];

    static {
        $SwitchMap$com$pridetix$geocaching$intro$model$GeocacheSearcher$LoadingState[GeocacheSearcher.LoadingState.IDLE_NOT_EMPTY.ordinal()] = 1;
        $SwitchMap$com$pridetix$geocaching$intro$model$GeocacheSearcher$LoadingState[GeocacheSearcher.LoadingState.IDLE_EMPTY.ordinal()] = 2;
    }
}
