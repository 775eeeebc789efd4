/*
 * Base for map layers that hold a GoogleMap; update simply forwards the model to the subclass's
 * draw.
 */
package com.pridetix.geocaching.intro.map.annotation;

import com.google.android.gms.maps.GoogleMap;

public abstract class MapLayer<T> {

    protected final GoogleMap map;

    public MapLayer(GoogleMap map) {
        this.map = map;
    }

    public void update(T model) {
        draw(model);
    }

    protected abstract void draw(T model);
}
