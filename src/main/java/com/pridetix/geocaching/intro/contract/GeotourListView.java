/*
 * Callbacks GeotourListPresenter drives to show the geotour list, an empty or progress state, the
 * active sort, or one geotour's detail.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;

public interface GeotourListView {

    void showGeotours();

    void showGeotourEmpty();

    void showGeotourProgress();

    void showSort(GeotourService.Sort sort);

    void showGeotourDetail(Geotour geotour);
}
