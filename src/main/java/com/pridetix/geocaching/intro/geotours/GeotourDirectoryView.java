package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;

public interface GeotourDirectoryView {

    /**
     * The presenter calls these methods; the list itself is drawn from the presenter's streams.
     */
    void showGeotourInfo(Geotour geotour);

    void hideRefreshing();

    void showConnectionError();

    void showLocationPrompt();

    void showSortOptions(GeotourService.Sort sort);

}
