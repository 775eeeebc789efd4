/*
 * Immutable inputs for the footer row: whether the report-problem link is shown, plus three
 * no-argument Kotlin callbacks, one each for the open-in-browser, report-problem and info links.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FooterOverviewData implements GeocacheDetailsCallbacks {
    /**
     * This flag only controls visibility. The report-problem callback is still stored, and still
     * bound, when it is false.
     */
    private final boolean reportProblemVisible;
    /**
     * Each callback is invoked with no arguments, and its Unit result is ignored.
     */
    private final Function0<Unit> onOpenBrowserClick;
    private final Function0<Unit> onReportProblemClick;
    private final Function0<Unit> onInfoClick;

    public FooterOverviewData(boolean reportProblemVisible, Function0<Unit> onOpenBrowserClick, Function0<Unit> onReportProblemClick, Function0<Unit> onInfoClick) {
        this.reportProblemVisible = reportProblemVisible;
        this.onOpenBrowserClick = onOpenBrowserClick;
        this.onReportProblemClick = onReportProblemClick;
        this.onInfoClick = onInfoClick;
    }

    public final boolean getReportProblemVisible() {
        return reportProblemVisible;
    }

    public final Function0<Unit> getOnOpenBrowserClick() {
        return onOpenBrowserClick;
    }

    public final Function0<Unit> getOnReportProblemClick() {
        return onReportProblemClick;
    }

    public final Function0<Unit> getOnInfoClick() {
        return onInfoClick;
    }
}
