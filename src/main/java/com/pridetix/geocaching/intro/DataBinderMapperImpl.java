/*
 * Maps Android layout resource ids to the ViewDataBinding class that fits each inflated layout,
 * for use by the androidx data binding runtime. A static SparseIntArray turns each R.layout id
 * into an internal number from 1 to 114. getDataBinder reads the root view's tag and sends that
 * number to one of three switch methods, each holding a block of up to 50 numbers. Inside each
 * switch, the tag string must match the layout's expected tag, or an IllegalArgumentException is
 * thrown. The View[] overload handles only the layout numbered 80, and collectDependencies adds
 * the base adapters mapper from the data binding library.
 */
package com.pridetix.geocaching.intro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import y3.ActivityCampaignMenuBinding;
import y3.ActivityPremiumUpsellBinding;
import y3.DialogFragmentMessageV2Binding;
import y3.FilterRangefinderHolderBinding;
import y3.FragmentDigitalTreasurePreCampaignBinding;
import y3.FragmentPremiumSuccessBinding;
import y3.LayoutContentNotLoadedBinding;
import y3.ListItemWithDownloadOverflowBinding;
import y3.StatsMelsaLiaBinding;
import y3.WelcomeScreenFullScreenLoaderBinding;
import y3.ActivityPromoMenuBinding;
import y3.DialogFragmentProfileOnboardingBinding;
import y3.FilterTypesAdventureHolderBinding;
import y3.FragmentDiscountGoPremiumBinding;
import y3.FragmentPremiumUpsellNewBinding;
import y3.LayoutNeotrayBodyBinding;
import y3.ListItemWithOverflowBinding;
import y3.StatsMilestoneViewholderBinding;
import y3.ActivitySouvenirDetailsItemBinding;
import y3.DigitalTreasureCampaignIndexListItemBinding;
import y3.FiltersNavHostFragmentBinding;
import y3.FragmentFeatureFlagMenuBinding;
import y3.FragmentPremiumUpsellOldBinding;
import y3.LeeoFullScreenLoaderWhiteBgBinding;
import y3.LogGeocacheActivityBinding;
import y3.SummaryUnlockedTrayBinding;
import y3.ActivityCampaignWebviewBinding;
import y3.ActivityBrateLinBinding;
import y3.DigitalTreasureCampaignLevelComponentBinding;
import y3.FragmentAttributeFilterDialogBinding;
import y3.FragmentFilterBinding;
import y3.FragmentSearchLandingBinding;
import y3.LeeoFullscreenLoaderBinding;
import y3.MapBannerBinding;
import y3.SwipeRefreshRecyclerBinding;
import y3.ActivityChooseUsernameBinding;
import y3.ActivityUserProfileNavHostBinding;
import y3.DigitalTreasureCampaignLevelHeaderComponentBinding;
import y3.FragmentCurrentUserProfileBinding;
import y3.FragmentFilterPreferenceDialogBinding;
import y3.FragmentStatisticsBinding;
import y3.ListItemAdventureBinding;
import y3.MapTypeSelectionFragmentBinding;
import y3.UicommonIncompleteStateInitialLoaderBinding;
import y3.ActivityCreateAccountBinding;
import y3.DigitalTreasureCampaignNavHostBinding;
import y3.FragmentDebugCampaignsResponseBinding;
import y3.FragmentGenericErrorBinding;
import y3.FragmentSuggestedCacheLoadingBinding;
import y3.ListItemBaseBinding;
import y3.ModalBottomSheetMenuBinding;
import y3.UicommonListitemPlainBinding;
import y3.ActivityWelcomeBinding;
import y3.DigitalTreasureCampaignSouvenirComponentBinding;
import y3.ActivityDebugMenuBinding;
import y3.FragmentDebugMenuBinding;
import y3.FragmentGeocacheListBinding;
import y3.FragmentTermsOfUseUpdateBinding;
import y3.ListItemGenericActionableInfoBinding;
import y3.ModalBottomSheetMenuItemBinding;
import y3.UserProfileHeaderBinding;
import y3.AppliedPrefViewHolderBinding;
import y3.DigitalTreasureCampaignStampComponentBinding;
import y3.ActivityGeocacheLogsBinding;
import y3.DigitalTreasureCampaignStampComponentV24Binding;
import y3.FragmentDigitalTreasureAboutBinding;
import y3.FragmentImageGalleryItemBinding;
import y3.FragmentBrateLinBinding;
import y3.ListItemInfoBinding;
import y3.PremiumLockedTrayBinding;
import y3.ViewCacheBreakoutSectionBinding;
import y3.BothTrayViewsBinding;
import y3.DigitalTreasureFilterItemBinding;
import y3.FragmentDigitalTreasureCampaignDetailBinding;
import y3.FragmentLoginBinding;
import y3.FragmentUserProfileBinding;
import y3.ListItemMapTypeBinding;
import y3.ProfileLineitemUpgradeButtonBinding;
import y3.ViewCampaignBannerBinding;
import y3.ActivityGoPremiumDiscountBinding;
import y3.CdItemMapSliverBinding;
import y3.FilterCheckboxHolderBinding;
import y3.FragmentDigitalTreasureCampaignGameboardBinding;
import y3.FragmentMoreMenuBinding;
import y3.ImageCaptionCardInternalsBinding;
import y3.ListItemMapTypeSectionBinding;
import y3.RecyclerViewLineSpacerBinding;
import y3.ViewCheckBinding;
import y3.ActivityLinkAccountBinding;
import y3.CustomSuccessToastBinding;
import y3.FilterCollectionHolderBinding;
import y3.FragmentDigitalTreasureCampaignIndexBinding;
import y3.FragmentNewMapBinding;
import y3.IncludeItem1xRowBinding;
import y3.ListItemSortableInfoBinding;
import y3.RecyclerViewSectionSpacerBinding;
import y3.ViewFtueDialogBinding;
import y3.ActivityMainBinding;
import y3.DialogFragmentCoachMarkBinding;
import y3.FilterEditTextHolderBinding;
import y3.FragmentDigitalTreasureCampaignLeeoBinding;
import y3.FragmentNewProfileBinding;
import y3.IncludeItem2xRowBinding;
import y3.ListItemTwoLineBinding;
import y3.SharedUserLongFormInputBinding;
import y3.ViewMapContextualChipBinding;
import y3.ActivityNavigationMapBinding;
import y3.DialogFragmentMapPinLogOnboardingBinding;
import y3.FilterMenuHeaderBinding;
import y3.FragmentDigitalTreasureFilterDialogBinding;
import y3.FragmentPremiumFeaturesBinding;
import y3.IncludeTrackableDipDropBinding;
import y3.ListItemUserEntryBinding;
import y3.StatesLoggerDebugDialogBinding;
import y3.ViewNewsletterOptInBinding;

/**
 * The only state is the static layoutIds table, which is filled once during class initialization
 * and only read afterwards, so every instance shares the same lookup. Three things must stay in
 * step: the numbers in the static block, the case labels in the three create methods, and the
 * imported binding classes. Adding a layout needs a new put with a free number, a case in the
 * group method that (number - 1) / 50 selects, and an import for its binding class. Otherwise the
 * number falls to a default branch and comes back as null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout resource ids and values are the internal numbers 1 to 114. The capacity of
     * 114 equals the number of puts in the static block, so the array is sized once and does not
     * grow while the block runs. SparseIntArray.get returns 0 for a missing key, so 0 is reserved
     * to mean "not a layout of this mapper". That is why numbering starts at 1 and why both
     * getDataBinder overloads test the value against zero.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(114);

    static {
        // Numbers follow the alphabetical order of the layout names, starting at 1, and each one
        // is the case label used in the create methods. This block runs during class
        // initialization, before any getDataBinder call can read the table. If a number here
        // changes without moving its case, the lookup reaches a case for a different layout. That
        // case's tag check then throws, or the number falls to a default branch and returns null.
        layoutIds.put(R.layout.activity_campaign_menu, 1);
        layoutIds.put(R.layout.activity_campaign_webview, 2);
        layoutIds.put(R.layout.activity_choose_username, 3);
        layoutIds.put(R.layout.activity_create_account, 4);
        layoutIds.put(R.layout.activity_debug_menu, 5);
        layoutIds.put(R.layout.activity_geocache_logs, 6);
        layoutIds.put(R.layout.activity_go_premium_discount, 7);
        layoutIds.put(R.layout.activity_link_account, 8);
        layoutIds.put(R.layout.activity_main, 9);
        layoutIds.put(R.layout.activity_navigation_map, 10);
        layoutIds.put(R.layout.activity_premium_upsell, 11);
        layoutIds.put(R.layout.activity_promo_menu, 12);
        layoutIds.put(R.layout.activity_souvenir_details_item, 13);
        layoutIds.put(R.layout.activity_trackable_map, 14);
        layoutIds.put(R.layout.activity_user_profile_nav_host, 15);
        layoutIds.put(R.layout.activity_welcome, 16);
        layoutIds.put(R.layout.applied_pref_view_holder, 17);
        layoutIds.put(R.layout.both_tray_views, 18);
        layoutIds.put(R.layout.cd_item_map_sliver, 19);
        layoutIds.put(R.layout.custom_success_toast, 20);
        layoutIds.put(R.layout.dialog_fragment_coach_mark, 21);
        layoutIds.put(R.layout.dialog_fragment_map_pin_log_onboarding, 22);
        layoutIds.put(R.layout.dialog_fragment_message_v2, 23);
        layoutIds.put(R.layout.dialog_fragment_profile_onboarding, 24);
        layoutIds.put(R.layout.digital_treasure_campaign_index_list_item, 25);
        layoutIds.put(R.layout.digital_treasure_campaign_level_component, 26);
        layoutIds.put(R.layout.digital_treasure_campaign_level_header_component, 27);
        layoutIds.put(R.layout.digital_treasure_campaign_nav_host, 28);
        layoutIds.put(R.layout.digital_treasure_campaign_souvenir_component, 29);
        // Number 30 is the only entry that stands for two layout files, a default one and a
        // layout-v24 one, sharing a single resource id. Because the id alone cannot tell them
        // apart, its case accepts two different tags.
        layoutIds.put(R.layout.digital_treasure_campaign_stamp_component, 30);
        layoutIds.put(R.layout.digital_treasure_filter_item, 31);
        layoutIds.put(R.layout.filter_checkbox_holder, 32);
        layoutIds.put(R.layout.filter_collection_holder, 33);
        layoutIds.put(R.layout.filter_edit_text_holder, 34);
        layoutIds.put(R.layout.filter_menu_header, 35);
        layoutIds.put(R.layout.filter_rangefinder_holder, 36);
        layoutIds.put(R.layout.filter_types_adventure_holder, 37);
        layoutIds.put(R.layout.filters_nav_host_fragment, 38);
        layoutIds.put(R.layout.fragment_attribute_filter_dialog, 39);
        layoutIds.put(R.layout.fragment_current_user_profile, 40);
        layoutIds.put(R.layout.fragment_debug_campaigns_response, 41);
        layoutIds.put(R.layout.fragment_debug_menu, 42);
        layoutIds.put(R.layout.fragment_digital_treasure_about, 43);
        layoutIds.put(R.layout.fragment_digital_treasure_campaign_detail, 44);
        layoutIds.put(R.layout.fragment_digital_treasure_campaign_gameboard, 45);
        layoutIds.put(R.layout.fragment_digital_treasure_campaign_index, 46);
        layoutIds.put(R.layout.fragment_digital_treasure_campaign_leeo, 47);
        layoutIds.put(R.layout.fragment_digital_treasure_filter_dialog, 48);
        layoutIds.put(R.layout.fragment_digital_treasure_pre_campaign, 49);
        layoutIds.put(R.layout.fragment_discount_go_premium, 50);
        // 50 is the last number in the first group, since (50 - 1) / 50 = 0. The next entry, 51,
        // gives (51 - 1) / 50 = 1 and is routed to createSecondGroupBinding.
        layoutIds.put(R.layout.fragment_feature_flag_menu, 51);
        layoutIds.put(R.layout.fragment_filter, 52);
        layoutIds.put(R.layout.fragment_filter_preference_dialog, 53);
        layoutIds.put(R.layout.fragment_generic_error, 54);
        layoutIds.put(R.layout.fragment_geocache_list, 55);
        layoutIds.put(R.layout.fragment_image_gallery_item, 56);
        layoutIds.put(R.layout.fragment_login, 57);
        layoutIds.put(R.layout.fragment_more_menu, 58);
        layoutIds.put(R.layout.fragment_new_map, 59);
        layoutIds.put(R.layout.fragment_new_profile, 60);
        layoutIds.put(R.layout.fragment_premium_features, 61);
        layoutIds.put(R.layout.fragment_premium_success, 62);
        layoutIds.put(R.layout.fragment_premium_upsell_new, 63);
        layoutIds.put(R.layout.fragment_premium_upsell_old, 64);
        layoutIds.put(R.layout.fragment_search_landing, 65);
        layoutIds.put(R.layout.fragment_statistics, 66);
        layoutIds.put(R.layout.fragment_suggested_cache_loading, 67);
        layoutIds.put(R.layout.fragment_terms_of_use_update, 68);
        layoutIds.put(R.layout.fragment_trackable_map, 69);
        layoutIds.put(R.layout.fragment_user_profile, 70);
        layoutIds.put(R.layout.image_caption_card_internals, 71);
        layoutIds.put(R.layout.include_item_1x_row, 72);
        layoutIds.put(R.layout.include_item_2x_row, 73);
        layoutIds.put(R.layout.include_trackable_dip_drop, 74);
        layoutIds.put(R.layout.layout_content_not_loaded, 75);
        layoutIds.put(R.layout.layout_neotray_body, 76);
        layoutIds.put(R.layout.leeo_full_screen_loader_white_bg, 77);
        layoutIds.put(R.layout.leeo_fullscreen_loader, 78);
        layoutIds.put(R.layout.list_item_adventure, 79);
        // Number 80 is the only layout that both getDataBinder overloads can build. In both of
        // them its binding class is constructed from an array of views.
        layoutIds.put(R.layout.list_item_base, 80);
        layoutIds.put(R.layout.list_item_generic_actionable_info, 81);
        layoutIds.put(R.layout.list_item_info, 82);
        layoutIds.put(R.layout.list_item_map_type, 83);
        layoutIds.put(R.layout.list_item_map_type_section, 84);
        layoutIds.put(R.layout.list_item_sortable_info, 85);
        layoutIds.put(R.layout.list_item_two_line, 86);
        layoutIds.put(R.layout.list_item_user_entry, 87);
        layoutIds.put(R.layout.list_item_with_download_overflow, 88);
        layoutIds.put(R.layout.list_item_with_overflow, 89);
        layoutIds.put(R.layout.log_geocache_activity, 90);
        layoutIds.put(R.layout.map_banner, 91);
        layoutIds.put(R.layout.map_type_selection_fragment, 92);
        layoutIds.put(R.layout.modal_bottom_sheet_menu, 93);
        layoutIds.put(R.layout.modal_bottom_sheet_menu_item, 94);
        layoutIds.put(R.layout.premium_locked_tray, 95);
        layoutIds.put(R.layout.profile_lineitem_upgrade_button, 96);
        layoutIds.put(R.layout.recycler_view_line_spacer, 97);
        layoutIds.put(R.layout.recycler_view_section_spacer, 98);
        layoutIds.put(R.layout.shared_user_long_form_input, 99);
        layoutIds.put(R.layout.states_logger_debug_dialog, 100);
        // The table crosses into the third group here: 100 gives 99 / 50 = 1, while 101 gives 100
        // / 50 = 2.
        layoutIds.put(R.layout.stats_dt_grid, 101);
        layoutIds.put(R.layout.stats_milestone_viewholder, 102);
        layoutIds.put(R.layout.summary_unlocked_tray, 103);
        layoutIds.put(R.layout.swipe_refresh_recycler, 104);
        layoutIds.put(R.layout.uicommon_incomplete_state_initial_loader, 105);
        layoutIds.put(R.layout.uicommon_listitem_plain, 106);
        layoutIds.put(R.layout.user_profile_header, 107);
        layoutIds.put(R.layout.view_cache_breakout_section, 108);
        layoutIds.put(R.layout.view_campaign_banner, 109);
        layoutIds.put(R.layout.view_check, 110);
        layoutIds.put(R.layout.view_ftue_dialog, 111);
        layoutIds.put(R.layout.view_map_contextual_chip, 112);
        layoutIds.put(R.layout.view_newsletter_opt_in, 113);
        // 114 is the highest number, and (114 - 1) / 50 = 2, so no layout needs a fourth group.
        // The count of puts matches the capacity passed to the SparseIntArray constructor.
        layoutIds.put(R.layout.welcome_screen_full_screen_loader, 114);
    }

    /**
     * Builds the binding for internal numbers 1 to 50. getDataBinder has already rejected a null
     * tag, so only a wrong tag value reaches a throw here. In each case the string literal sits on
     * the left of equals, so a tag of another type, such as an Integer, simply fails the match
     * instead of causing a ClassCastException. A mismatch throws IllegalArgumentException naming
     * the layout and the tag received. Any number without a case falls to default and returns
     * null.
     */
    private final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
        switch (internalId) {
            // Each case has the same shape: match the exact tag, construct the binding from the
            // component and the root view, or else throw. The throw happens only when the number
            // was found but the tag differs, for example when a view inflated from one layout is
            // passed with another layout's id.
            case 1:
                if ("layout/activity_campaign_menu_0".equals(tag)) {
                    return new ActivityCampaignMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_campaign_menu is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_campaign_webview_0".equals(tag)) {
                    return new ActivityCampaignWebviewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_campaign_webview is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_choose_username_0".equals(tag)) {
                    return new ActivityChooseUsernameBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_choose_username is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_create_account_0".equals(tag)) {
                    return new ActivityCreateAccountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_create_account is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_debug_menu_0".equals(tag)) {
                    return new ActivityDebugMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_debug_menu is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_geocache_logs_0".equals(tag)) {
                    return new ActivityGeocacheLogsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_geocache_logs is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_go_premium_discount_0".equals(tag)) {
                    return new ActivityGoPremiumDiscountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_go_premium_discount is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_link_account_0".equals(tag)) {
                    return new ActivityLinkAccountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_link_account is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_navigation_map_0".equals(tag)) {
                    return new ActivityNavigationMapBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_navigation_map is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_premium_upsell_0".equals(tag)) {
                    return new ActivityPremiumUpsellBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_premium_upsell is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_promo_menu_0".equals(tag)) {
                    return new ActivityPromoMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_promo_menu is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_souvenir_details_item_0".equals(tag)) {
                    return new ActivitySouvenirDetailsItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_souvenir_details_item is invalid. Received: " + tag);
            case 14:
                // The tag names activity_trackable_map, but ActivityBrateLinBinding is
                // constructed, so this class is not found by searching for the layout name. Any
                // rename on either side must keep this pairing.
                if ("layout/activity_trackable_map_0".equals(tag)) {
                    return new ActivityBrateLinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_trackable_map is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_user_profile_nav_host_0".equals(tag)) {
                    return new ActivityUserProfileNavHostBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_profile_nav_host is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_welcome_0".equals(tag)) {
                    return new ActivityWelcomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
            case 17:
                if ("layout/applied_pref_view_holder_0".equals(tag)) {
                    return new AppliedPrefViewHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for applied_pref_view_holder is invalid. Received: " + tag);
            case 18:
                if ("layout/both_tray_views_0".equals(tag)) {
                    return new BothTrayViewsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for both_tray_views is invalid. Received: " + tag);
            case 19:
                if ("layout/cd_item_map_sliver_0".equals(tag)) {
                    return new CdItemMapSliverBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for cd_item_map_sliver is invalid. Received: " + tag);
            case 20:
                if ("layout/custom_success_toast_0".equals(tag)) {
                    return new CustomSuccessToastBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for custom_success_toast is invalid. Received: " + tag);
            case 21:
                if ("layout/dialog_fragment_coach_mark_0".equals(tag)) {
                    return new DialogFragmentCoachMarkBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_fragment_coach_mark is invalid. Received: " + tag);
            case 22:
                if ("layout/dialog_fragment_map_pin_log_onboarding_0".equals(tag)) {
                    return new DialogFragmentMapPinLogOnboardingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_fragment_map_pin_log_onboarding is invalid. Received: " + tag);
            case 23:
                if ("layout/dialog_fragment_message_v2_0".equals(tag)) {
                    return new DialogFragmentMessageV2Binding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_fragment_message_v2 is invalid. Received: " + tag);
            case 24:
                if ("layout/dialog_fragment_profile_onboarding_0".equals(tag)) {
                    return new DialogFragmentProfileOnboardingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_fragment_profile_onboarding is invalid. Received: " + tag);
            case 25:
                if ("layout/digital_treasure_campaign_index_list_item_0".equals(tag)) {
                    return new DigitalTreasureCampaignIndexListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_index_list_item is invalid. Received: " + tag);
            case 26:
                if ("layout/digital_treasure_campaign_level_component_0".equals(tag)) {
                    return new DigitalTreasureCampaignLevelComponentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_level_component is invalid. Received: " + tag);
            case 27:
                if ("layout/digital_treasure_campaign_level_header_component_0".equals(tag)) {
                    return new DigitalTreasureCampaignLevelHeaderComponentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_level_header_component is invalid. Received: " + tag);
            case 28:
                if ("layout/digital_treasure_campaign_nav_host_0".equals(tag)) {
                    return new DigitalTreasureCampaignNavHostBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_nav_host is invalid. Received: " + tag);
            case 29:
                if ("layout/digital_treasure_campaign_souvenir_component_0".equals(tag)) {
                    return new DigitalTreasureCampaignSouvenirComponentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_souvenir_component is invalid. Received: " + tag);
            case 30:
                // Two tags are accepted because number 30 has a default and a layout-v24 variant
                // under one resource id. Android's resource system picks the v24 file on API level
                // 24 and above. The tag therefore records which file was actually inflated, and so
                // which of the two binding classes matches its views. The order of the two checks
                // does not matter, because a tag can equal only one of the strings.
                if ("layout/digital_treasure_campaign_stamp_component_0".equals(tag)) {
                    return new DigitalTreasureCampaignStampComponentBinding(bindingComponent, view);
                }
                // The V24 binding is built only for the tag with the layout-v24 prefix. Any other
                // tag, including a v24 tag belonging to a different layout, falls through to the
                // throw below.
                if ("layout-v24/digital_treasure_campaign_stamp_component_0".equals(tag)) {
                    return new DigitalTreasureCampaignStampComponentV24Binding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_campaign_stamp_component is invalid. Received: " + tag);
            case 31:
                if ("layout/digital_treasure_filter_item_0".equals(tag)) {
                    return new DigitalTreasureFilterItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for digital_treasure_filter_item is invalid. Received: " + tag);
            case 32:
                if ("layout/filter_checkbox_holder_0".equals(tag)) {
                    return new FilterCheckboxHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_checkbox_holder is invalid. Received: " + tag);
            case 33:
                if ("layout/filter_collection_holder_0".equals(tag)) {
                    return new FilterCollectionHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_collection_holder is invalid. Received: " + tag);
            case 34:
                if ("layout/filter_edit_text_holder_0".equals(tag)) {
                    return new FilterEditTextHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_edit_text_holder is invalid. Received: " + tag);
            case 35:
                if ("layout/filter_menu_header_0".equals(tag)) {
                    return new FilterMenuHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_menu_header is invalid. Received: " + tag);
            case 36:
                if ("layout/filter_rangefinder_holder_0".equals(tag)) {
                    return new FilterRangefinderHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_rangefinder_holder is invalid. Received: " + tag);
            case 37:
                if ("layout/filter_types_adventure_holder_0".equals(tag)) {
                    return new FilterTypesAdventureHolderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filter_types_adventure_holder is invalid. Received: " + tag);
            case 38:
                if ("layout/filters_nav_host_fragment_0".equals(tag)) {
                    return new FiltersNavHostFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filters_nav_host_fragment is invalid. Received: " + tag);
            case 39:
                if ("layout/fragment_attribute_filter_dialog_0".equals(tag)) {
                    return new FragmentAttributeFilterDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_attribute_filter_dialog is invalid. Received: " + tag);
            case 40:
                if ("layout/fragment_current_user_profile_0".equals(tag)) {
                    return new FragmentCurrentUserProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_current_user_profile is invalid. Received: " + tag);
            case 41:
                if ("layout/fragment_debug_campaigns_response_0".equals(tag)) {
                    return new FragmentDebugCampaignsResponseBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_debug_campaigns_response is invalid. Received: " + tag);
            case 42:
                if ("layout/fragment_debug_menu_0".equals(tag)) {
                    return new FragmentDebugMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_debug_menu is invalid. Received: " + tag);
            case 43:
                if ("layout/fragment_digital_treasure_about_0".equals(tag)) {
                    return new FragmentDigitalTreasureAboutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_about is invalid. Received: " + tag);
            case 44:
                if ("layout/fragment_digital_treasure_campaign_detail_0".equals(tag)) {
                    return new FragmentDigitalTreasureCampaignDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_detail is invalid. Received: " + tag);
            case 45:
                if ("layout/fragment_digital_treasure_campaign_gameboard_0".equals(tag)) {
                    return new FragmentDigitalTreasureCampaignGameboardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_gameboard is invalid. Received: " + tag);
            case 46:
                if ("layout/fragment_digital_treasure_campaign_index_0".equals(tag)) {
                    return new FragmentDigitalTreasureCampaignIndexBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_index is invalid. Received: " + tag);
            case 47:
                if ("layout/fragment_digital_treasure_campaign_leeo_0".equals(tag)) {
                    return new FragmentDigitalTreasureCampaignLeeoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_leeo is invalid. Received: " + tag);
            case 48:
                if ("layout/fragment_digital_treasure_filter_dialog_0".equals(tag)) {
                    return new FragmentDigitalTreasureFilterDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_filter_dialog is invalid. Received: " + tag);
            case 49:
                if ("layout/fragment_digital_treasure_pre_campaign_0".equals(tag)) {
                    return new FragmentDigitalTreasurePreCampaignBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_digital_treasure_pre_campaign is invalid. Received: " + tag);
            // Last case of the first group. Number 51 onward is never routed to this method.
            case 50:
                if ("layout/fragment_discount_go_premium_0".equals(tag)) {
                    return new FragmentDiscountGoPremiumBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_discount_go_premium is invalid. Received: " + tag);
            // Numbers above 50 land here. getDataBinder sends only 1 to 50 to this method, so in
            // practice this null is a fallback for a table entry that has no case.
            default:
                return null;
        }
    }

    /**
     * Uses the same check-tag-then-construct scheme as createFirstGroupBinding, for internal
     * numbers 51 to 100. getDataBinder calls this method when (internalId - 1) / 50 equals 1. For
     * example, 75 gives 74 / 50 = 1 and reaches the layout_content_not_loaded case. A number
     * without a case here returns null from the default branch.
     */
    private final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
        switch (internalId) {
            // First number of the second group: (51 - 1) / 50 = 1. Moving this layout to a
            // different number would require moving its case to whichever method that number
            // routes to.
            case 51:
                if ("layout/fragment_feature_flag_menu_0".equals(tag)) {
                    return new FragmentFeatureFlagMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feature_flag_menu is invalid. Received: " + tag);
            case 52:
                if ("layout/fragment_filter_0".equals(tag)) {
                    return new FragmentFilterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
            case 53:
                if ("layout/fragment_filter_preference_dialog_0".equals(tag)) {
                    return new FragmentFilterPreferenceDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_filter_preference_dialog is invalid. Received: " + tag);
            case 54:
                if ("layout/fragment_generic_error_0".equals(tag)) {
                    return new FragmentGenericErrorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_generic_error is invalid. Received: " + tag);
            case 55:
                if ("layout/fragment_geocache_list_0".equals(tag)) {
                    return new FragmentGeocacheListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_geocache_list is invalid. Received: " + tag);
            case 56:
                if ("layout/fragment_image_gallery_item_0".equals(tag)) {
                    return new FragmentImageGalleryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_image_gallery_item is invalid. Received: " + tag);
            case 57:
                if ("layout/fragment_login_0".equals(tag)) {
                    return new FragmentLoginBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            case 58:
                if ("layout/fragment_more_menu_0".equals(tag)) {
                    return new FragmentMoreMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_more_menu is invalid. Received: " + tag);
            case 59:
                if ("layout/fragment_new_map_0".equals(tag)) {
                    return new FragmentNewMapBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_new_map is invalid. Received: " + tag);
            case 60:
                if ("layout/fragment_new_profile_0".equals(tag)) {
                    return new FragmentNewProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_new_profile is invalid. Received: " + tag);
            case 61:
                if ("layout/fragment_premium_features_0".equals(tag)) {
                    return new FragmentPremiumFeaturesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_premium_features is invalid. Received: " + tag);
            case 62:
                if ("layout/fragment_premium_success_0".equals(tag)) {
                    return new FragmentPremiumSuccessBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_premium_success is invalid. Received: " + tag);
            case 63:
                if ("layout/fragment_premium_upsell_new_0".equals(tag)) {
                    return new FragmentPremiumUpsellNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_premium_upsell_new is invalid. Received: " + tag);
            case 64:
                if ("layout/fragment_premium_upsell_old_0".equals(tag)) {
                    return new FragmentPremiumUpsellOldBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_premium_upsell_old is invalid. Received: " + tag);
            case 65:
                if ("layout/fragment_search_landing_0".equals(tag)) {
                    return new FragmentSearchLandingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_landing is invalid. Received: " + tag);
            case 66:
                if ("layout/fragment_statistics_0".equals(tag)) {
                    return new FragmentStatisticsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
            case 67:
                if ("layout/fragment_suggested_cache_loading_0".equals(tag)) {
                    return new FragmentSuggestedCacheLoadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_suggested_cache_loading is invalid. Received: " + tag);
            case 68:
                if ("layout/fragment_terms_of_use_update_0".equals(tag)) {
                    return new FragmentTermsOfUseUpdateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terms_of_use_update is invalid. Received: " + tag);
            case 69:
                if ("layout/fragment_trackable_map_0".equals(tag)) {
                    // The tag names fragment_trackable_map, but FragmentBrateLinBinding is
                    // constructed. The layout name and the class name differ here, just as they do
                    // for activity_trackable_map in the first group.
                    return new FragmentBrateLinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_trackable_map is invalid. Received: " + tag);
            case 70:
                if ("layout/fragment_user_profile_0".equals(tag)) {
                    return new FragmentUserProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
            case 71:
                if ("layout/image_caption_card_internals_0".equals(tag)) {
                    return new ImageCaptionCardInternalsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for image_caption_card_internals is invalid. Received: " + tag);
            case 72:
                if ("layout/include_item_1x_row_0".equals(tag)) {
                    return new IncludeItem1xRowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for include_item_1x_row is invalid. Received: " + tag);
            case 73:
                if ("layout/include_item_2x_row_0".equals(tag)) {
                    return new IncludeItem2xRowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for include_item_2x_row is invalid. Received: " + tag);
            case 74:
                if ("layout/include_trackable_dip_drop_0".equals(tag)) {
                    return new IncludeTrackableDipDropBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for include_trackable_dip_drop is invalid. Received: " + tag);
            case 75:
                if ("layout/layout_content_not_loaded_0".equals(tag)) {
                    return new LayoutContentNotLoadedBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_content_not_loaded is invalid. Received: " + tag);
            case 76:
                if ("layout/layout_neotray_body_0".equals(tag)) {
                    return new LayoutNeotrayBodyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_neotray_body is invalid. Received: " + tag);
            case 77:
                if ("layout/leeo_full_screen_loader_white_bg_0".equals(tag)) {
                    return new LeeoFullScreenLoaderWhiteBgBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for leeo_full_screen_loader_white_bg is invalid. Received: " + tag);
            case 78:
                if ("layout/leeo_fullscreen_loader_0".equals(tag)) {
                    return new LeeoFullscreenLoaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for leeo_fullscreen_loader is invalid. Received: " + tag);
            case 79:
                if ("layout/list_item_adventure_0".equals(tag)) {
                    return new ListItemAdventureBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_adventure is invalid. Received: " + tag);
            case 80:
                if ("layout/list_item_base_0".equals(tag)) {
                    // ListItemBaseBinding is constructed from a View array, so the single root
                    // view is wrapped in a one-element array. The View[] overload of getDataBinder
                    // builds the same class from the caller's full array after the same tag check.
                    // A list_item_base view therefore binds through one class whichever overload
                    // is used.
                    return new ListItemBaseBinding(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for list_item_base is invalid. Received: " + tag);
            case 81:
                if ("layout/list_item_generic_actionable_info_0".equals(tag)) {
                    return new ListItemGenericActionableInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_generic_actionable_info is invalid. Received: " + tag);
            case 82:
                if ("layout/list_item_info_0".equals(tag)) {
                    return new ListItemInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_info is invalid. Received: " + tag);
            case 83:
                if ("layout/list_item_map_type_0".equals(tag)) {
                    return new ListItemMapTypeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_map_type is invalid. Received: " + tag);
            case 84:
                if ("layout/list_item_map_type_section_0".equals(tag)) {
                    return new ListItemMapTypeSectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_map_type_section is invalid. Received: " + tag);
            case 85:
                if ("layout/list_item_sortable_info_0".equals(tag)) {
                    return new ListItemSortableInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_sortable_info is invalid. Received: " + tag);
            case 86:
                if ("layout/list_item_two_line_0".equals(tag)) {
                    return new ListItemTwoLineBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_two_line is invalid. Received: " + tag);
            case 87:
                if ("layout/list_item_user_entry_0".equals(tag)) {
                    return new ListItemUserEntryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_user_entry is invalid. Received: " + tag);
            case 88:
                if ("layout/list_item_with_download_overflow_0".equals(tag)) {
                    return new ListItemWithDownloadOverflowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_with_download_overflow is invalid. Received: " + tag);
            case 89:
                if ("layout/list_item_with_overflow_0".equals(tag)) {
                    return new ListItemWithOverflowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_with_overflow is invalid. Received: " + tag);
            case 90:
                if ("layout/log_geocache_activity_0".equals(tag)) {
                    return new LogGeocacheActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for log_geocache_activity is invalid. Received: " + tag);
            case 91:
                if ("layout/map_banner_0".equals(tag)) {
                    return new MapBannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for map_banner is invalid. Received: " + tag);
            case 92:
                if ("layout/map_type_selection_fragment_0".equals(tag)) {
                    return new MapTypeSelectionFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for map_type_selection_fragment is invalid. Received: " + tag);
            case 93:
                if ("layout/modal_bottom_sheet_menu_0".equals(tag)) {
                    return new ModalBottomSheetMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for modal_bottom_sheet_menu is invalid. Received: " + tag);
            case 94:
                if ("layout/modal_bottom_sheet_menu_item_0".equals(tag)) {
                    return new ModalBottomSheetMenuItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for modal_bottom_sheet_menu_item is invalid. Received: " + tag);
            case 95:
                if ("layout/premium_locked_tray_0".equals(tag)) {
                    return new PremiumLockedTrayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for premium_locked_tray is invalid. Received: " + tag);
            case 96:
                if ("layout/profile_lineitem_upgrade_button_0".equals(tag)) {
                    return new ProfileLineitemUpgradeButtonBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_lineitem_upgrade_button is invalid. Received: " + tag);
            case 97:
                if ("layout/recycler_view_line_spacer_0".equals(tag)) {
                    return new RecyclerViewLineSpacerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recycler_view_line_spacer is invalid. Received: " + tag);
            case 98:
                if ("layout/recycler_view_section_spacer_0".equals(tag)) {
                    return new RecyclerViewSectionSpacerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recycler_view_section_spacer is invalid. Received: " + tag);
            case 99:
                if ("layout/shared_user_long_form_input_0".equals(tag)) {
                    return new SharedUserLongFormInputBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for shared_user_long_form_input is invalid. Received: " + tag);
            // 100 is the last number in this group, since (100 - 1) / 50 = 1. Number 101 moves to
            // createThirdGroupBinding.
            case 100:
                if ("layout/states_logger_debug_dialog_0".equals(tag)) {
                    return new StatesLoggerDebugDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for states_logger_debug_dialog is invalid. Received: " + tag);
            // Numbers outside 51 to 100 end here with null. getDataBinder's routing keeps them
            // away, so this is reached only if a number in that range lacks a case.
            default:
                return null;
        }
    }

    /**
     * Covers internal numbers 101 to 114. It is the shortest group because the table stops at 114.
     * getDataBinder routes here when (internalId - 1) / 50 equals 2. For example, 114 gives 113 /
     * 50 = 2 and 101 gives 100 / 50 = 2. A number without a case falls to default and returns
     * null.
     */
    private final ViewDataBinding createThirdGroupBinding(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
        switch (internalId) {
            case 101:
                if ("layout/stats_dt_grid_0".equals(tag)) {
                    // The tag names stats_dt_grid, but StatsMelsaLiaBinding is constructed. This
                    // is another case where the binding class name is not built from the layout
                    // name.
                    return new StatsMelsaLiaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for stats_dt_grid is invalid. Received: " + tag);
            case 102:
                if ("layout/stats_milestone_viewholder_0".equals(tag)) {
                    return new StatsMilestoneViewholderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for stats_milestone_viewholder is invalid. Received: " + tag);
            case 103:
                if ("layout/summary_unlocked_tray_0".equals(tag)) {
                    return new SummaryUnlockedTrayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for summary_unlocked_tray is invalid. Received: " + tag);
            case 104:
                if ("layout/swipe_refresh_recycler_0".equals(tag)) {
                    return new SwipeRefreshRecyclerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for swipe_refresh_recycler is invalid. Received: " + tag);
            case 105:
                if ("layout/uicommon_incomplete_state_initial_loader_0".equals(tag)) {
                    return new UicommonIncompleteStateInitialLoaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for uicommon_incomplete_state_initial_loader is invalid. Received: " + tag);
            case 106:
                if ("layout/uicommon_listitem_plain_0".equals(tag)) {
                    return new UicommonListitemPlainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for uicommon_listitem_plain is invalid. Received: " + tag);
            case 107:
                if ("layout/user_profile_header_0".equals(tag)) {
                    return new UserProfileHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for user_profile_header is invalid. Received: " + tag);
            case 108:
                if ("layout/view_cache_breakout_section_0".equals(tag)) {
                    return new ViewCacheBreakoutSectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_cache_breakout_section is invalid. Received: " + tag);
            case 109:
                if ("layout/view_campaign_banner_0".equals(tag)) {
                    return new ViewCampaignBannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_campaign_banner is invalid. Received: " + tag);
            case 110:
                if ("layout/view_check_0".equals(tag)) {
                    return new ViewCheckBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_check is invalid. Received: " + tag);
            case 111:
                if ("layout/view_ftue_dialog_0".equals(tag)) {
                    return new ViewFtueDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_ftue_dialog is invalid. Received: " + tag);
            case 112:
                if ("layout/view_map_contextual_chip_0".equals(tag)) {
                    return new ViewMapContextualChipBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_map_contextual_chip is invalid. Received: " + tag);
            case 113:
                if ("layout/view_newsletter_opt_in_0".equals(tag)) {
                    return new ViewNewsletterOptInBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_newsletter_opt_in is invalid. Received: " + tag);
            case 114:
                // Highest number in the table. If another layout is added after it, it would
                // become 115, which still routes here as (115 - 1) / 50 = 2 and needs a case in
                // this switch.
                if ("layout/welcome_screen_full_screen_loader_0".equals(tag)) {
                    return new WelcomeScreenFullScreenLoaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for welcome_screen_full_screen_loader is invalid. Received: " + tag);
            // Numbers outside 101 to 114 return null here. The routing in getDataBinder never
            // sends them to this method.
            default:
                return null;
        }
    }

    /**
     * Returns the other mappers the data binding runtime consults alongside this one. Here that is
     * one new instance of the base adapters mapper from the androidx data binding library, so the
     * binding adapters it defines stay available to this module's layouts. The list is created
     * fresh on every call, sized for exactly that one entry, and shares nothing with earlier
     * calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id that is not in the table yields 0 here, because SparseIntArray.get returns 0
        // for missing keys. Such ids skip every branch below and reach the final return null,
        // which tells the caller this mapper has no binding for that layout.
        int internalId = layoutIds.get(layoutId);
        if (internalId > 0) {
            // The tag on the root view is the only thing the create methods compare. It is also
            // how the two variants of number 30 are told apart, because the layout id is the same
            // for both.
            Object tag = view.getTag();
            // A null tag is checked once here, so none of the create methods need to guard against
            // it. Their equals calls run on the literal, so they would not fail on null anyway.
            if (tag != null) {
                // Bindings are split into lookup methods of 50 layouts each.
                switch ((internalId - 1) / 50) {
                    // Worked routing: internalId 1 gives 0 / 50 = 0, the first group, and 50 gives
                    // 49 / 50 = 0. 51 gives 50 / 50 = 1, the second group, and 101 gives 100 / 50
                    // = 2, the third. No table value is above 114, so these three cases cover
                    // every id that passes the > 0 test. Each chosen method then returns a binding
                    // or throws for any number it has a case for.
                    case 0:
                        return createFirstGroupBinding(bindingComponent, view, internalId, tag);
                    case 1:
                        return createSecondGroupBinding(bindingComponent, view, internalId, tag);
                    case 2:
                        return createThirdGroupBinding(bindingComponent, view, internalId, tag);
                }
            } else {
                // A layout that is in the table but whose root view has no tag cannot be matched
                // to a binding class. This is treated as an error for the caller, not as a layout
                // this mapper ignores, so it throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only for ids missing from layoutIds. For any number from 1 to 114, the switch
        // above either returns a binding or throws.
        return null;
    }

    /**
     * Handles layouts whose binding is built from an array of views. Only number 80,
     * list_item_base, is built here. It differs from the single-view overload in three ways: a
     * null or empty array returns null, only the first view's tag is checked, and every other
     * layout in the table gets null once its tag passes the null check. A null tag on the first
     * view still throws, even for layouts this overload does not build.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This early return keeps views[0] below in bounds. It also means an empty array returns
        // null without consulting the table, even for layout 80.
        if (views == null || views.length == 0) {
            return null;
        }
        int internalId = layoutIds.get(layoutId);
        // The same zero-means-unknown rule as in the single-view overload. Here it is checked
        // before the tag is read, so an unknown layout never triggers the tag exception.
        if (internalId <= 0) {
            return null;
        }
        // Only the first view's tag is examined. The remaining views in the array are passed on to
        // the binding without any check of their own.
        Object tag = views[0].getTag();
        if (tag != null) {
            // Number 80 is the only layout built from an array. Any other number in the table,
            // such as 9 for activity_main, skips to the final return null here, even though the
            // single-view overload would build a binding for it.
            if (internalId == 80) {
                if ("layout/list_item_base_0".equals(tag)) {
                    // The caller's whole array is passed to the binding unchanged, not just
                    // views[0]. The single-view path wraps its one view in an array for the same
                    // constructor.
                    return new ListItemBaseBinding(bindingComponent, views);
                }
                // A list_item_base id whose first view carries any other tag throws, which matches
                // how the single-view overload treats number 80.
                throw new IllegalArgumentException("The tag for list_item_base is invalid. Received: " + tag);
            }
        } else {
            // This check runs before the number-80 test. A missing tag on the first view therefore
            // throws for every layout in the table, including those this overload would otherwise
            // answer with null.
            throw new RuntimeException("view must have a tag");
        }
        // Reached for layouts in the table other than number 80 whose first view has a non-null
        // tag.
        return null;
    }
}
