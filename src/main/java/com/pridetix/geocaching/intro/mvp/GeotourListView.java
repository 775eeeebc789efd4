/*
 * Contract for a geotour list: the presenter pushes geotours and the sort order, and the view
 * reports paging, refresh and errors.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;

public interface GeotourListView {
    void showGeotour(Geotour geotour);

    void setSort(GeotourService.Sort sort);

    void onLoadMore();

    void onRefresh();

    void onError();
}
