package com.pridetix.geocaching.intro;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class ViewResources {
    public static final class ViewIds {
        public static final int button_empty = R.id.button_empty;
        public static final int custom_search_view = R.id.custom_search_view;
        public static final int frame_empty = R.id.frame_empty;
        public static final int text_error = R.id.text_error;
    }
}
