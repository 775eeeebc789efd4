/*
 * Describes a filter entry by a label resource and an icon resource, plus a way to load that icon
 * into an ImageView.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import android.content.Context;
import android.widget.ImageView;

public interface FilterItemView {

    int getLabelRes();

    void loadIcon(Context context, ImageView imageView);

    int getIconRes();
}
