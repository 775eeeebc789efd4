package com.pridetix.geocaching.intro.resources;

import com.pridetix.geocaching.intro.R;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class ViewIds {
    public static final int text_sort = R.id.text_sort;
    public static final int text_status = R.id.text_status;
}
