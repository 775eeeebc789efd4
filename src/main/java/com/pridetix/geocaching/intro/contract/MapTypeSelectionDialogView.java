/*
 * Dialog callbacks from MapTypeSelectionPresenter: show the rows with one map type marked, change
 * the marked type, or close the dialog.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.map.MapType;

import java.util.List;

public interface MapTypeSelectionDialogView {

    void showTypes(List<? extends MapTypeSelectionItem> items, MapType selected);

    void setSelectedType(MapType selected);

    void dismiss();
}
