package com.pridetix.geocaching.intro.geocachefilter;

import android.content.Context;
import android.widget.ImageView;

/**
 * Simple interface of the bits of necessary for a view to be able to use a cache type icon
 */
public interface CacheTypeIcon {
    /**
     * Sets the icon onto this view.
     */
    void bindIcon(Context context, ImageView iv);

    /**
     * These return plain int values, so implementations need no Context to answer them.
     */
    int getIconRes();

    int getLabelRes();
}
