/*
 * Lets a presenter list the selectable map types along with the current type, apply a map type,
 * and dismiss the view.
 */
package com.pridetix.geocaching.intro.mvp;

import com.pridetix.geocaching.intro.map.MapType;

import java.util.List;

public interface MapTypeView {

    void showMapTypes(List<? extends MapUiState> items, MapType currentType);

    void dismiss();

    void setMapType(MapType mapType);
}
