/*
 * Another holder of view ids that copies R.id values into ViewIds under the same names, so
 * ResourceIds.ViewIds.x and R.id.x are always the same int. Several names are also in Ids.ViewIds:
 * edit_user, text_disclaimer, toolbar and the nine treasure_tile ids. Either class gives the same
 * value for them.
 */
package com.pridetix.geocaching.intro;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class ResourceIds {
    /**
     * The names are kept in alphabetical order.
     */
    public static final class ViewIds {
        public static final int button_link_account = R.id.button_link_account;
        public static final int button_send = R.id.button_send;
        public static final int checkbox_newsletter = R.id.checkbox_newsletter;
        public static final int edit_email = R.id.edit_email;
        public static final int edit_user = R.id.edit_user;
        /**
         * image_treasure and image_treasure_locked are different R.id entries with different
         * values.
         */
        public static final int image_treasure = R.id.image_treasure;
        public static final int image_treasure_locked = R.id.image_treasure_locked;
        public static final int ll_newsletter = R.id.ll_newsletter;
        /**
         * The three shadow level group ids are separate entries, one for each level number.
         */
        public static final int shadow_level1_group = R.id.shadow_level1_group;
        public static final int shadow_level2_group = R.id.shadow_level2_group;
        public static final int shadow_level3_group = R.id.shadow_level3_group;
        public static final int text_disclaimer = R.id.text_disclaimer;
        public static final int text_treasure_count = R.id.text_treasure_count;
        public static final int tile_checkbox = R.id.tile_checkbox;
        public static final int toolbar = R.id.toolbar;
        /**
         * These tiles have the same values as the tiles of the same name in Ids.ViewIds.
         */
        public static final int treasure_tile_A1 = R.id.treasure_tile_A1;
        public static final int treasure_tile_B1 = R.id.treasure_tile_B1;
        public static final int treasure_tile_B2 = R.id.treasure_tile_B2;
        public static final int treasure_tile_B3 = R.id.treasure_tile_B3;
        public static final int treasure_tile_C1 = R.id.treasure_tile_C1;
        public static final int treasure_tile_C2 = R.id.treasure_tile_C2;
        public static final int treasure_tile_C3 = R.id.treasure_tile_C3;
        public static final int treasure_tile_C4 = R.id.treasure_tile_C4;
        public static final int treasure_tile_C5 = R.id.treasure_tile_C5;
    }
}
