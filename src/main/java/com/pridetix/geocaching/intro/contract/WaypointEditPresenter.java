package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

/**
 * Coordinates arrive as raw text; rejected input is reported through separate name, coordinate and
 * duplicate errors.
 */
public abstract class WaypointEditPresenter extends BasePresenter<WaypointEditView> {

    /**
     * Saves a waypoint
     *
     * @param name        waypoint name
     * @param coordinates coordinates input
     */
    public abstract void saveWaypoint(String name, String coordinates);
}
