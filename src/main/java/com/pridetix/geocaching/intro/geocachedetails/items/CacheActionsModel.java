/*
 * Bundles one geocache stub with two flags and three click callbacks into an immutable value that
 * serves as item data in the details list. All six values are fixed by the constructor and are
 * only read back through getters. Nothing here invokes the callbacks, so callers decide when each
 * one runs.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;
import com.pridetix.geocaching.intro.types.GeocacheStub;

import k.i0.d.q_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No equals or hashCode is declared, so two instances count as equal only when they are the same
 * object, unlike MapModel's field-by-field comparison.
 */
public final class CacheActionsModel implements GeocacheDetailsCallbacks {
    private final Function0<Unit> calendarOnClick;
    private final boolean canLog;
    private final Function0<Unit> logOnClick;
    private final Function0<Unit> navigateOnClick;
    private final GeocacheStub stub;
    private final boolean userOwned;

    public CacheActionsModel(GeocacheStub stub, boolean userOwned, boolean canLog, Function0<Unit> navigateOnClick, Function0<Unit> logOnClick, Function0<Unit> calendarOnClick) {
        q_2.b(stub, "stub");
        q_2.b(navigateOnClick, "navigateOnClick");
        q_2.b(logOnClick, "logOnClick");
        q_2.b(calendarOnClick, "calendarOnClick");
        this.stub = stub;
        this.userOwned = userOwned;
        this.canLog = canLog;
        this.navigateOnClick = navigateOnClick;
        this.logOnClick = logOnClick;
        this.calendarOnClick = calendarOnClick;
    }

    public final Function0<Unit> getCalendarOnClick() {
        return this.calendarOnClick;
    }

    public final Function0<Unit> getLogOnClick() {
        return this.logOnClick;
    }

    public final Function0<Unit> getNavigateOnClick() {
        return this.navigateOnClick;
    }

    public final boolean getCanLog() {
        return this.canLog;
    }

    public final boolean isUserOwned() {
        return this.userOwned;
    }

    public final GeocacheStub getStub() {
        return this.stub;
    }
}
