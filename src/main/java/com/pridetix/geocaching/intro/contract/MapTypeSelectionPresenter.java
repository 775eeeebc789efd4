package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.map.MapType;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

/**
 * Drives MapTypeSelectionDialogView, not MapTypeSelectionView; the current type is pushed in
 * through setSelectedType.
 */
public abstract class MapTypeSelectionPresenter extends BasePresenter<MapTypeSelectionDialogView> {

    /**
     * Sets the currently selected map type
     *
     * @param type the map type
     */
    public abstract void setSelectedType(MapType type);
}
