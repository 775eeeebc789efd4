/*
 * Row types for the map type dialog; MapTypeSelectionDialogView.showTypes receives them as one
 * mixed list together with the selected MapType.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.map.MapType;

/**
 * Rows of the map type selection list: section headers and selectable map types.
 */
public abstract class MapTypeSelectionItem {
    /**
     * A private constructor means only the nested classes can extend this class, so every row is
     * either a SectionItem or a MapTypeItem.
     */
    private MapTypeSelectionItem() {}

    public static final class SectionItem extends MapTypeSelectionItem {
        /**
         * Resource id of the header's title, stored exactly as given with no check.
         */
        private final int titleRes;

        public SectionItem(int titleRes) {
            this.titleRes = titleRes;
        }

        public final int getTitleRes() {
            return titleRes;
        }
    }

    public static final class MapTypeItem extends MapTypeSelectionItem {
        private final MapType mapType;

        public MapTypeItem(MapType mapType) {
            this.mapType = mapType;
        }

        public final MapType getMapType() {
            return mapType;
        }
    }
}
