package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;

public interface GeotourDirectoryView {

    /**
     * The presenter calls these methods, and loading is shown and hidden through separate calls.
     */
    void showGeotourDetails(Geotour gt);

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showSort(GeotourService.Sort sort);

}
