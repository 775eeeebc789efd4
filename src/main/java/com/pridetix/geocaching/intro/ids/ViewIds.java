/*
 * Gathers view ids from several layouts under one class, so callers can name them through ViewIds
 * rather than R.id. Each field takes its value from R.id when the class initializes. If an id is
 * renamed or removed from the resources, compilation fails here rather than at the place that uses
 * it.
 */
package com.pridetix.geocaching.intro.ids;

import com.pridetix.geocaching.intro.R;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class ViewIds {
    /**
     * Fields are kept in alphabetical order by name; add new ids in their sorted place.
     */
    public static final int apply_filters = R.id.apply_filters;
    public static final int branded_launch_root = R.id.branded_launch_root;
    public static final int button_password = R.id.button_password;
    public static final int button_username = R.id.button_username;
    public static final int checkbox_hide_caches = R.id.checkbox_hide_caches;
    public static final int checkbox_hide_finds = R.id.checkbox_hide_finds;
    public static final int filter_difficulty_box = R.id.filter_difficulty_box;
    public static final int filter_hide_caches = R.id.filter_hide_caches;
    public static final int filter_hide_finds = R.id.filter_hide_finds;
    public static final int filter_range_difficulty = R.id.filter_range_difficulty;
    public static final int filter_range_terrain = R.id.filter_range_terrain;
    public static final int filter_size = R.id.filter_size;
    public static final int filter_terrain_box = R.id.filter_terrain_box;
    public static final int filter_treasure_type = R.id.filter_treasure_type;
    public static final int filter_type = R.id.filter_type;
    public static final int toolbar = R.id.toolbar;
    public static final int treasure_filter_text = R.id.treasure_filter_text;
}
