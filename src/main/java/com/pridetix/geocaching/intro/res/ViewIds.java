package com.pridetix.geocaching.intro.res;

import com.pridetix.geocaching.intro.R;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class ViewIds {
    public static final int button_log = R.id.button_log;
    public static final int image_icon = R.id.image_icon;
    public static final int text_code = R.id.text_code;
    public static final int text_distance = R.id.text_distance;
    public static final int text_name = R.id.text_name;
    public static final int text_private = R.id.text_private;
}
