/*
 * Lists the component previews the debug menu can switch between, each tied to the string resource
 * id that getLabelRes returns for its label. getEntries returns the cached entries in declaration
 * order, so reordering the constants changes the order callers see.
 */
package com.pridetix.geocaching.intro.debug;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

enum PreviewState {
    /**
     * Buttons stores -1 where the others store a resource id, so its getLabelRes result cannot be
     * looked up as a string resource the way the others can.
     */
    Buttons(-1),
    TextEntryFieldPreview(R.string.text_entry_field),
    ButtonComponents(R.string.button_components),
    RowSamples(R.string.dev_component_row_types),
    RowPreview(R.string.dev_show_row_component_previewer),
    IllustrationButtonPreview(R.string.dev_show_illustration_button_row_preview),
    LogRowPreview(R.string.dev_show_log_row_preview),
    Tooltip(R.string.dev_show_tooltip_preview),
    Welcome(R.string.dev_show_welcome_components),
    EmptyTemplate(R.string.dev_show_empty_template),
    AboutScreen(R.string.dev_coordinate_about_screen),
    InfoBanner(R.string.dev_show_info_banner),
    ActionBanner(R.string.dev_show_action_banner),
    EmptyState(R.string.dev_show_empty_state),
    BottomSheetUpsell(R.string.dev_show_bottom_sheet_upsell),
    ModalPreview(R.string.modal_component_title),
    TabPreview(R.string.dev_show_tab_components),
    FooterPreview(R.string.dev_show_footer_components);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelRes;

    PreviewState(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries<PreviewState> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelRes() {
        return labelRes;
    }
}
