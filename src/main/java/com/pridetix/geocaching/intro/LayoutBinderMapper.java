/*
 * Builds the data-binding object for a view inflated from one of 68 layouts, choosing the class by
 * the layout's resource id and checking it against the view's tag. The static block fills a table
 * once, and the table is only read after that. It turns each R.layout id into a local number from
 * 1 to 68. getDataBinder looks up that number, sends numbers 1 to 50 to createBinding1 and 51 to
 * 68 to createBinding2, and that method compares the tag string before constructing the binding.
 * Unknown layouts give null, while a known layout whose tag is missing or unexpected throws.
 * collectDependencies names one further mapper from the library's base adapters.
 */
package com.pridetix.geocaching.intro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.databinding.ActivityFilterBinding;
import com.pridetix.geocaching.intro.databinding.CampaignBannerBinding;
import com.pridetix.geocaching.intro.databinding.CampaignBannerFragmentBinding;
import com.pridetix.geocaching.intro.databinding.CampaignGameboardBinding;
import com.pridetix.geocaching.intro.databinding.CampaignIndexBinding;
import com.pridetix.geocaching.intro.databinding.CampaignLevelBinding;
import com.pridetix.geocaching.intro.databinding.CampaignSouvenirBinding;
import com.pridetix.geocaching.intro.databinding.CampaignWebviewBinding;
import com.pridetix.geocaching.intro.databinding.CheckableItemBinding;
import com.pridetix.geocaching.intro.databinding.CloseResetBinding;
import com.pridetix.geocaching.intro.databinding.DebugCampaignBinding;
import com.pridetix.geocaching.intro.databinding.DialogRecyclerBindingImpl;
import com.pridetix.geocaching.intro.databinding.DifficultyRangeBinding;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureCampaignBindingImpl;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureCampaignLeeoHostBinding;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureCampaignLevelComponentBinding;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureDetailBinding;
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBindingImpl;
import com.pridetix.geocaching.intro.databinding.DiscountScreenImplBinding;
import com.pridetix.geocaching.intro.databinding.ErrorStateBinding;
import com.pridetix.geocaching.intro.databinding.FilterItemBinding;
import com.pridetix.geocaching.intro.databinding.FizzyStatsBinding;
import com.pridetix.geocaching.intro.databinding.FragmentDebugMenuBinding;
import com.pridetix.geocaching.intro.databinding.FragmentDigitalTreasureAboutBinding;
import com.pridetix.geocaching.intro.databinding.FragmentPremiumUpsellNewBinding;
import com.pridetix.geocaching.intro.databinding.FragmentPremiumUpsellOldBinding;
import com.pridetix.geocaching.intro.databinding.FragmentUserProfileBinding;
import com.pridetix.geocaching.intro.databinding.FtueInfoBoxBinding;
import com.pridetix.geocaching.intro.databinding.GetCampaignResponseBinding;
import com.pridetix.geocaching.intro.databinding.IconTextCaratBinding;
import com.pridetix.geocaching.intro.databinding.IconTextCaratBinding2;
import com.pridetix.geocaching.intro.databinding.ImageBinding;
import com.pridetix.geocaching.intro.databinding.LevelRowBinding;
import com.pridetix.geocaching.intro.databinding.LinearRootBinding;
import com.pridetix.geocaching.intro.databinding.LinkAccountBinding;
import com.pridetix.geocaching.intro.databinding.LinkAccountBinding2;
import com.pridetix.geocaching.intro.databinding.ListRowBinding;
import com.pridetix.geocaching.intro.databinding.LoadingBinding;
import com.pridetix.geocaching.intro.databinding.LoadingViewBinding;
import com.pridetix.geocaching.intro.databinding.MapDialogBinding;
import com.pridetix.geocaching.intro.databinding.NewsletterOptInBinding;
import com.pridetix.geocaching.intro.databinding.PlaceholderBindingImpl;
import com.pridetix.geocaching.intro.databinding.PremiumFeaturesBinding;
import com.pridetix.geocaching.intro.databinding.PremiumLockedTrayBinding;
import com.pridetix.geocaching.intro.databinding.PremiumSuccessBinding;
import com.pridetix.geocaching.intro.databinding.ProfileBinding;
import com.pridetix.geocaching.intro.databinding.ProfileFragmentBindingImpl;
import com.pridetix.geocaching.intro.databinding.ProfileLinebreakBinding;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemBinding;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemDoubleRowBinding;
import com.pridetix.geocaching.intro.databinding.ProfileScrollRefreshBinding;
import com.pridetix.geocaching.intro.databinding.ProgressLayoutImplBinding;
import com.pridetix.geocaching.intro.databinding.PromoDebugBindingImpl;
import com.pridetix.geocaching.intro.databinding.RecyclerSwipeBindingImpl;
import com.pridetix.geocaching.intro.databinding.RetryTextBinding;
import com.pridetix.geocaching.intro.databinding.RootLayoutBinding;
import com.pridetix.geocaching.intro.databinding.RootLayoutBinding2;
import com.pridetix.geocaching.intro.databinding.StampBinding;
import com.pridetix.geocaching.intro.databinding.StampCardBinding;
import com.pridetix.geocaching.intro.databinding.SummaryTraysFragmentBinding;
import com.pridetix.geocaching.intro.databinding.TouUpdateBindingImpl;
import com.pridetix.geocaching.intro.databinding.TrayQuickNavigationBindingImpl;
import com.pridetix.geocaching.intro.databinding.TreasureItemBinding;
import com.pridetix.geocaching.intro.databinding.TypeTextItemBinding;
import com.pridetix.geocaching.intro.databinding.UnifiedListItemBinding;
import com.pridetix.geocaching.intro.databinding.UpgradeButtonBinding;
import com.pridetix.geocaching.intro.databinding.UltimateExplorerBinding;
import com.pridetix.geocaching.intro.databinding.VersionCodeBinding;
import com.pridetix.geocaching.intro.databinding.WondersLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBinderMapper from androidx.databinding, so requests to bind one of this module's
 * layouts are answered from the layoutIds table and the two creation switches below.
 */
public class LayoutBinderMapper extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are dense local numbers from 1 to 68, which the
   * creation switches use as case labels. The initial capacity equals the entry count, so the
   * array does not have to grow while the static block fills it. No entry stores 0, so a result of
   * 0 from SparseIntArray.get, its default for a missing key, always means the layout is not
   * handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(68);

  static {
    // Entries follow the alphabetical order of layout names and stay contiguous from 1. Each
    // number must match a case label in createBinding1 (1 to 50) or createBinding2 (51 and up),
    // and that case's tag check must use the same layout name. Inserting a layout in the middle
    // shifts every later number, its case label and possibly which creation method handles it.
    layoutIds.put(R.layout.activity_campaign_menu, 1);
    layoutIds.put(R.layout.activity_campaign_webview, 2);
    layoutIds.put(R.layout.activity_choose_username, 3);
    layoutIds.put(R.layout.activity_debug_menu, 4);
    layoutIds.put(R.layout.activity_filter, 5);
    layoutIds.put(R.layout.activity_go_premium_discount, 6);
    layoutIds.put(R.layout.activity_link_account, 7);
    layoutIds.put(R.layout.activity_onboarding_map, 8);
    layoutIds.put(R.layout.activity_premium_upsell, 9);
    layoutIds.put(R.layout.activity_prime, 10);
    layoutIds.put(R.layout.activity_promo_menu, 11);
    layoutIds.put(R.layout.both_tray_views, 12);
    layoutIds.put(R.layout.campaign_level_filter_header, 13);
    layoutIds.put(R.layout.custom_filter_row, 14);
    layoutIds.put(R.layout.debug_jwt_fragment, 15);
    layoutIds.put(R.layout.debug_treasure_grid, 16);
    layoutIds.put(R.layout.digital_treasure_campaign_index_list_item, 17);
    layoutIds.put(R.layout.digital_treasure_campaign_level_component, 18);
    layoutIds.put(R.layout.digital_treasure_campaign_level_header_component, 19);
    layoutIds.put(R.layout.digital_treasure_campaign_nav_host, 20);
    layoutIds.put(R.layout.digital_treasure_campaign_souvenir_component, 21);
    layoutIds.put(R.layout.digital_treasure_campaign_stamp_component, 22);
    layoutIds.put(R.layout.digital_treasure_filter_item, 23);
    layoutIds.put(R.layout.filter_checkbox_holder, 24);
    layoutIds.put(R.layout.filter_collection_holder, 25);
    layoutIds.put(R.layout.filter_rangefinder_holder, 26);
    layoutIds.put(R.layout.fragment_campaign_user_intent, 27);
    layoutIds.put(R.layout.fragment_current_user_profile, 28);
    layoutIds.put(R.layout.fragment_debug_campaigns_response, 29);
    layoutIds.put(R.layout.fragment_debug_menu, 30);
    layoutIds.put(R.layout.fragment_digital_treasure_about, 31);
    layoutIds.put(R.layout.fragment_digital_treasure_campaign_detail, 32);
    layoutIds.put(R.layout.fragment_digital_treasure_campaign_gameboard, 33);
    layoutIds.put(R.layout.fragment_digital_treasure_campaign_index, 34);
    layoutIds.put(R.layout.fragment_digital_treasure_campaign_leeo, 35);
    layoutIds.put(R.layout.fragment_digital_treasure_filter_dialog, 36);
    layoutIds.put(R.layout.fragment_digital_treasure_pre_campaign, 37);
    layoutIds.put(R.layout.fragment_discount_go_premium, 38);
    layoutIds.put(R.layout.fragment_featureflag_menu, 39);
    layoutIds.put(R.layout.fragment_generic_error, 40);
    layoutIds.put(R.layout.fragment_premium_features, 41);
    layoutIds.put(R.layout.fragment_premium_success, 42);
    layoutIds.put(R.layout.fragment_premium_upsell_new, 43);
    layoutIds.put(R.layout.fragment_premium_upsell_old, 44);
    layoutIds.put(R.layout.fragment_profile_swipecontainer, 45);
    layoutIds.put(R.layout.fragment_stats_melsalia, 46);
    layoutIds.put(R.layout.fragment_suggested_cache_loading, 47);
    layoutIds.put(R.layout.fragment_terms_of_use_update, 48);
    layoutIds.put(R.layout.fragment_user_profile, 49);
    layoutIds.put(R.layout.fragment_user_profile_swipecontainer, 50);
    // This is the first entry handled by createBinding2, because the dispatcher computes (51 - 1)
    // / 50 = 1 for it.
    layoutIds.put(R.layout.include_item_1x_row, 51);
    layoutIds.put(R.layout.include_item_2x_row, 52);
    layoutIds.put(R.layout.layout_content_not_loaded, 53);
    layoutIds.put(R.layout.layout_neotray_body, 54);
    layoutIds.put(R.layout.leeo_fullscreen_loader, 55);
    layoutIds.put(R.layout.premium_locked_tray, 56);
    layoutIds.put(R.layout.profile_lineitem_double_row, 57);
    layoutIds.put(R.layout.profile_lineitem_linebreak, 58);
    layoutIds.put(R.layout.profile_lineitem_single_row, 59);
    layoutIds.put(R.layout.profile_lineitem_upgrade_button, 60);
    layoutIds.put(R.layout.summary_unlocked_tray, 61);
    layoutIds.put(R.layout.swipe_refresh_recycler, 62);
    layoutIds.put(R.layout.uicommon_incomplete_state_initial_loader, 63);
    layoutIds.put(R.layout.view_cache_breakout_section, 64);
    layoutIds.put(R.layout.view_campaign_banner, 65);
    layoutIds.put(R.layout.view_check, 66);
    layoutIds.put(R.layout.view_ftue_dialog, 67);
    // The last entry fixes the highest local number at 68, which matches the capacity given to the
    // array and the final case label in createBinding2.
    layoutIds.put(R.layout.view_newsletter_opt_in, 68);
  }

  /**
   * Resolves a single inflated root view to its binding. A layout id absent from the table gives
   * null without reading the tag. A known id whose view has no tag raises RuntimeException. A tag
   * that differs from the layout's expected string raises IllegalArgumentException from the
   * creation method.
   */
  @Override public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Any resource id not put in the static block comes back as 0 here, so the check below
    // separates the registered layouts from everything else.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the string the creation methods compare against, in the form
      // folder/layoutname_0, for example layout/view_check_0. It both selects and verifies the
      // binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a tag fails here with its own message. Otherwise it would reach
        // the string comparisons and be reported as an invalid tag with the value null.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50, one method per group
      final int localizedLayoutIndex = (localizedLayoutId - 1) / 50;
      switch(localizedLayoutIndex) {
        case  0: {
          // Numbers 1 to 50 land here: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
          return createBinding1(bindingComponent, view, localizedLayoutId, tag);
        }
        case  1: {
          // Numbers 51 to 68 land here: (51 - 1) / 50 = 1 and (68 - 1) / 50 = 1. No index above 1
          // arises while the table stops at 68.
          return createBinding2(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for any layout id missing from the table, and for an index that no case above
    // matches.
    return null;
  }

  /**
   * Handles local numbers 1 to 50. Each case accepts one expected tag string, or two for the stamp
   * component, and builds the matching binding from the given component and view. Any other tag
   * for that number throws IllegalArgumentException with the received tag, so a view inflated from
   * one layout is never bound with another layout's class.
   */
  private final ViewDataBinding createBinding1(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  1: {
        // equals is called on the literal rather than on the tag. A tag of some non-String type
        // therefore just fails the comparison and ends in the IllegalArgumentException below, not
        // a ClassCastException.
        if ("layout/activity_campaign_menu_0".equals(tag)) {
          return new DebugCampaignBinding(bindingComponent, view);
        }
        // The message names the layout and echoes the received tag, so a mismatch between the
        // inflated view and the requested layout id shows up in the stack trace.
        throw new IllegalArgumentException("The tag for activity_campaign_menu is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_campaign_webview_0".equals(tag)) {
          return new CampaignWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_campaign_webview is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_choose_username_0".equals(tag)) {
          return new LinkAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_username is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_debug_menu_0".equals(tag)) {
          return new RootLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug_menu is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_filter_0".equals(tag)) {
          return new ActivityFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
      }
      // Binding class names here do not follow layout names; activity_go_premium_discount is bound
      // by ProfileLineitemBinding. To find which class a layout uses, read the case for its number
      // rather than guessing from the layout name.
      case  6: {
        if ("layout/activity_go_premium_discount_0".equals(tag)) {
          return new ProfileLineitemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_go_premium_discount is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_link_account_0".equals(tag)) {
          return new LinkAccountBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_link_account is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_onboarding_map_0".equals(tag)) {
          return new MapDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding_map is invalid. Received: " + tag);
      }
      // RootLayoutBinding2 here and RootLayoutBinding at number 4 are separate classes for
      // separate layouts, and each accepts only its own layout's tag.
      case  9: {
        if ("layout/activity_premium_upsell_0".equals(tag)) {
          return new RootLayoutBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_premium_upsell is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_prime_0".equals(tag)) {
          return new PlaceholderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_prime is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_promo_menu_0".equals(tag)) {
          return new PromoDebugBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_promo_menu is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/both_tray_views_0".equals(tag)) {
          return new SummaryTraysFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for both_tray_views is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/campaign_level_filter_header_0".equals(tag)) {
          return new CampaignLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for campaign_level_filter_header is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/custom_filter_row_0".equals(tag)) {
          return new FilterItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_filter_row is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/debug_jwt_fragment_0".equals(tag)) {
          return new CloseResetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for debug_jwt_fragment is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/debug_treasure_grid_0".equals(tag)) {
          return new WondersLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for debug_treasure_grid is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/digital_treasure_campaign_index_list_item_0".equals(tag)) {
          return new TreasureItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_index_list_item is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/digital_treasure_campaign_level_component_0".equals(tag)) {
          return new DigitalTreasureCampaignLevelComponentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_level_component is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/digital_treasure_campaign_level_header_component_0".equals(tag)) {
          return new LevelRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_level_header_component is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/digital_treasure_campaign_nav_host_0".equals(tag)) {
          return new DigitalTreasureCampaignLeeoHostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_nav_host is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/digital_treasure_campaign_souvenir_component_0".equals(tag)) {
          return new CampaignSouvenirBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_souvenir_component is invalid. Received: " + tag);
      }
      // Only this layout accepts two tags. The prefix records which resource folder supplied the
      // inflated file. The plain layout folder gives StampBinding, and layout-v24, the variant
      // Android picks on API level 24 and newer, gives StampCardBinding. Both are reached through
      // the single local number 22.
      case  22: {
        if ("layout/digital_treasure_campaign_stamp_component_0".equals(tag)) {
          return new StampBinding(bindingComponent, view);
        }
        // Both strings have to be listed. Without this branch, views inflated from the layout-v24
        // variant would fall through to the exception even though the resource id is correct.
        if ("layout-v24/digital_treasure_campaign_stamp_component_0".equals(tag)) {
          return new StampCardBinding(bindingComponent, view);
        }
        // Reached when the tag matches neither folder variant of the stamp component.
        throw new IllegalArgumentException("The tag for digital_treasure_campaign_stamp_component is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/digital_treasure_filter_item_0".equals(tag)) {
          return new DigitalTreasureFilterItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for digital_treasure_filter_item is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/filter_checkbox_holder_0".equals(tag)) {
          return new CheckableItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_checkbox_holder is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/filter_collection_holder_0".equals(tag)) {
          return new TypeTextItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_collection_holder is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/filter_rangefinder_holder_0".equals(tag)) {
          return new DifficultyRangeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_rangefinder_holder is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/fragment_campaign_user_intent_0".equals(tag)) {
          return new UltimateExplorerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_campaign_user_intent is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/fragment_current_user_profile_0".equals(tag)) {
          return new ProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_current_user_profile is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/fragment_debug_campaigns_response_0".equals(tag)) {
          return new GetCampaignResponseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_campaigns_response is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/fragment_debug_menu_0".equals(tag)) {
          return new FragmentDebugMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_menu is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/fragment_digital_treasure_about_0".equals(tag)) {
          return new FragmentDigitalTreasureAboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_about is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_digital_treasure_campaign_detail_0".equals(tag)) {
          return new DigitalTreasureDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_detail is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/fragment_digital_treasure_campaign_gameboard_0".equals(tag)) {
          return new CampaignGameboardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_gameboard is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/fragment_digital_treasure_campaign_index_0".equals(tag)) {
          return new CampaignIndexBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_index is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/fragment_digital_treasure_campaign_leeo_0".equals(tag)) {
          return new DigitalTreasureCampaignBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_campaign_leeo is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/fragment_digital_treasure_filter_dialog_0".equals(tag)) {
          return new DialogRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_filter_dialog is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/fragment_digital_treasure_pre_campaign_0".equals(tag)) {
          return new CampaignBannerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_treasure_pre_campaign is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/fragment_discount_go_premium_0".equals(tag)) {
          return new DiscountScreenImplBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discount_go_premium is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/fragment_featureflag_menu_0".equals(tag)) {
          return new VersionCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_featureflag_menu is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/fragment_generic_error_0".equals(tag)) {
          return new ErrorStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generic_error is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_premium_features_0".equals(tag)) {
          return new PremiumFeaturesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium_features is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/fragment_premium_success_0".equals(tag)) {
          return new PremiumSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium_success is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/fragment_premium_upsell_new_0".equals(tag)) {
          return new FragmentPremiumUpsellNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium_upsell_new is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/fragment_premium_upsell_old_0".equals(tag)) {
          return new FragmentPremiumUpsellOldBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium_upsell_old is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/fragment_profile_swipecontainer_0".equals(tag)) {
          return new FragmentUserProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_swipecontainer is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/fragment_stats_melsalia_0".equals(tag)) {
          return new FizzyStatsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_stats_melsalia is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/fragment_suggested_cache_loading_0".equals(tag)) {
          return new LoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_suggested_cache_loading is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_terms_of_use_update_0".equals(tag)) {
          return new TouUpdateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_terms_of_use_update is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_user_profile_0".equals(tag)) {
          return new ProfileFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
      }
      // 50 is the last number this switch handles. A layout numbered 50 or below needs its case
      // here, and one above 50 needs its case in createBinding2.
      case  50: {
        if ("layout/fragment_user_profile_swipecontainer_0".equals(tag)) {
          return new ProfileScrollRefreshBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_swipecontainer is invalid. Received: " + tag);
      }
    }
    // Returned only for a number with no case label here. Because the dispatcher sends only
    // numbers 1 to 50 to this method, and each of them has a case, every registered layout in that
    // range either returns a binding or throws.
    return null;
  }

  /**
   * Handles local numbers 51 to 68, with the same pattern as createBinding1: one expected tag per
   * case, a new binding on a match, and IllegalArgumentException carrying the received tag
   * otherwise.
   */
  private final ViewDataBinding createBinding2(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      // Example: R.layout.include_item_1x_row maps to 51, and (51 - 1) / 50 = 1 sends it here. A
      // tag of layout/include_item_1x_row_0 then yields an IconTextCaratBinding2.
      case  51: {
        if ("layout/include_item_1x_row_0".equals(tag)) {
          return new IconTextCaratBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_item_1x_row is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/include_item_2x_row_0".equals(tag)) {
          return new ListRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_item_2x_row is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/layout_content_not_loaded_0".equals(tag)) {
          return new RetryTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_content_not_loaded is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/layout_neotray_body_0".equals(tag)) {
          return new UnifiedListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_neotray_body is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/leeo_fullscreen_loader_0".equals(tag)) {
          return new LoadingViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for leeo_fullscreen_loader is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/premium_locked_tray_0".equals(tag)) {
          return new PremiumLockedTrayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for premium_locked_tray is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/profile_lineitem_double_row_0".equals(tag)) {
          return new ProfileLineitemDoubleRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_lineitem_double_row is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/profile_lineitem_linebreak_0".equals(tag)) {
          return new ProfileLinebreakBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_lineitem_linebreak is invalid. Received: " + tag);
      }
      // This layout is bound by IconTextCaratBinding, while include_item_1x_row at 51 uses
      // IconTextCaratBinding2. The two tags, and the classes they select, are not interchangeable.
      case  59: {
        if ("layout/profile_lineitem_single_row_0".equals(tag)) {
          return new IconTextCaratBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_lineitem_single_row is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/profile_lineitem_upgrade_button_0".equals(tag)) {
          return new UpgradeButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_lineitem_upgrade_button is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/summary_unlocked_tray_0".equals(tag)) {
          return new TrayQuickNavigationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for summary_unlocked_tray is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/swipe_refresh_recycler_0".equals(tag)) {
          return new RecyclerSwipeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for swipe_refresh_recycler is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/uicommon_incomplete_state_initial_loader_0".equals(tag)) {
          return new ProgressLayoutImplBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for uicommon_incomplete_state_initial_loader is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/view_cache_breakout_section_0".equals(tag)) {
          return new LinearRootBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_cache_breakout_section is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/view_campaign_banner_0".equals(tag)) {
          return new CampaignBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_campaign_banner is invalid. Received: " + tag);
      }
      // Example: R.layout.view_check maps to 66, (66 - 1) / 50 = 1 routes it here, and only the
      // tag layout/view_check_0 yields an ImageBinding. Any other tag throws.
      case  66: {
        if ("layout/view_check_0".equals(tag)) {
          return new ImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_check is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/view_ftue_dialog_0".equals(tag)) {
          return new FtueInfoBoxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_ftue_dialog is invalid. Received: " + tag);
      }
      // 68 is the highest number in the table. A new entry numbered 69 through 100 would still
      // route here, since (69 - 1) / 50 = 1, but number 101 gives index 2, which the dispatcher
      // has no case for.
      case  68: {
        if ("layout/view_newsletter_opt_in_0".equals(tag)) {
          return new NewsletterOptInBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_newsletter_opt_in is invalid. Received: " + tag);
      }
    }
    // Returned only for a number with no case label here. Numbers 51 to 68 each have a case, so
    // for those this line is reached only if a number is added to the table without a matching
    // case.
    return null;
  }

  /**
   * Variant for a layout whose inflated root is several views. It returns null for a null or empty
   * array and for any id missing from the table. For a known id it checks only that the first view
   * has a tag and throws RuntimeException if not. No branch constructs a binding, so the result is
   * null whenever no exception is thrown.
   */
  @Override public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked first so that reading views[0] below cannot throw NullPointerException or
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table lookup as the single-view method, and 0 again means the layout is not registered.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the remaining views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here.
    return null;
  }

  /**
   * Lists the other mappers this one depends on. Each call returns a newly built list holding one
   * freshly created DataBinderMapperImpl from the library's base adapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
