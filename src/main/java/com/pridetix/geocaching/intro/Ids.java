/*
 * Repeats view ids from R.id under a nested ViewIds class, so code can name them through this
 * class. Each field is set from the R.id entry with the same name, so the two always hold the same
 * int. Ids has no members of its own besides this nested class. Renaming or removing one of these
 * ids in the layouts breaks compilation here.
 */
package com.pridetix.geocaching.intro;

/**
 * View ids of the layouts, each the R.id value of the same name.
 */
public final class Ids {
    /**
     * The entries are kept in alphabetical order by name.
     */
    public static final class ViewIds {
        public static final int bottom_line = R.id.bottom_line;
        public static final int button_cta = R.id.button_cta;
        public static final int button_link = R.id.button_link;
        public static final int choose_date_button = R.id.choose_date_button;
        public static final int choose_time_button = R.id.choose_time_button;
        public static final int completion_checkbox = R.id.completion_checkbox;
        /**
         * cta and button_cta are separate R.id entries, so they hold different values and find
         * different views.
         */
        public static final int cta = R.id.cta;
        public static final int divider = R.id.divider;
        public static final int edit_password = R.id.edit_password;
        /**
         * edit_user is also in ResourceIds.ViewIds, and since both read R.id.edit_user, the two
         * constants are equal.
         */
        public static final int edit_user = R.id.edit_user;
        public static final int enter_code_btn = R.id.enter_code_btn;
        public static final int find_counter = R.id.find_counter;
        public static final int find_details = R.id.find_details;
        public static final int find_row = R.id.find_row;
        public static final int footnote = R.id.footnote;
        /**
         * Short names such as icon, image and text can be used in many layouts. A lookup with one
         * of them finds whichever view with that id comes first in the tree being searched.
         */
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int image_show_password = R.id.image_show_password;
        public static final int info_card_one = R.id.info_card_one;
        public static final int info_card_three = R.id.info_card_three;
        public static final int info_card_three_container = R.id.info_card_three_container;
        public static final int info_card_two = R.id.info_card_two;
        public static final int info_card_two_container = R.id.info_card_two_container;
        /**
         * The loading_ ids that follow are separate entries, each resolving to its own view.
         */
        public static final int loading_image = R.id.loading_image;
        public static final int loading_state_treasure_error_cta = R.id.loading_state_treasure_error_cta;
        public static final int loading_state_treasure_loader = R.id.loading_state_treasure_loader;
        public static final int loading_text = R.id.loading_text;
        public static final int pre_promo_description = R.id.pre_promo_description;
        public static final int recycler = R.id.recycler;
        public static final int scroll_view = R.id.scroll_view;
        public static final int search_button = R.id.search_button;
        public static final int selected_date_value = R.id.selected_date_value;
        public static final int selected_time_value = R.id.selected_time_value;
        /**
         * This is the same R.id.souvenir_icon that LevelComponentBinding looks up for
         * souvenirIcon.
         */
        public static final int souvenir_icon = R.id.souvenir_icon;
        public static final int souvenir_row = R.id.souvenir_row;
        public static final int subtitle_row = R.id.subtitle_row;
        public static final int swipe_container = R.id.swipe_container;
        public static final int switch_use_promo_debug_date = R.id.switch_use_promo_debug_date;
        public static final int text = R.id.text;
        /**
         * text_disclaimer is also in ResourceIds.ViewIds, with the same value.
         */
        public static final int text_disclaimer = R.id.text_disclaimer;
        public static final int text_message = R.id.text_message;
        public static final int text_title = R.id.text_title;
        public static final int title_row = R.id.title_row;
        /**
         * toolbar is also in ResourceIds.ViewIds, and both read R.id.toolbar.
         */
        public static final int toolbar = R.id.toolbar;
        public static final int top_line = R.id.top_line;
        public static final int treasure_banner = R.id.treasure_banner;
        /**
         * Nine tile ids follow: A1, B1 to B3 and C1 to C5. ResourceIds.ViewIds lists the same nine
         * from the same R.id entries.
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
        /**
         * The three vault ids are distinct entries, so each finds its own view.
         */
        public static final int vault_alt_text = R.id.vault_alt_text;
        public static final int vault_card = R.id.vault_card;
        public static final int vault_image = R.id.vault_image;
    }
}
