/*
 * Collects typed references to the controls of the fragment_debug_menu layout: buttons, check
 * boxes, spinners, text views and an image. The outer root is a ScrollView, returned by getRoot. A
 * LinearLayout child with id root_view is exposed separately as the public rootView field, so the
 * two names refer to different views. inflate builds the tree unattached and calls bind, which
 * walks 39 ids in a fixed order. bind either builds the binding or throws naming the first missing
 * id. No child is optional, so a layout without any one of them cannot be bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class DebugMenuBinding implements ViewBinding {
  /**
   * The scrolling outer view, private and reached only through getRoot. It is not the same view as
   * the public rootView field.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final MaterialButton clearOnboardingButton;

  @NonNull
  public final MaterialButton collectCoordinatesButton;

  @NonNull
  public final MaterialButton componentsButton;

  @NonNull
  public final MaterialButton crashButton;

  @NonNull
  public final MaterialButton homeLocationButton;

  /**
   * A text view, named after homeLocationButton, but the binding does not connect the two. Each is
   * only looked up and stored.
   */
  @NonNull
  public final MaterialTextView homeLocationValue;

  @NonNull
  public final MaterialButton iterableAuthTokenButton;

  @NonNull
  public final MaterialButton launchAdventureButton;

  @NonNull
  public final MaterialButton launchDarklyMenuButton;

  @NonNull
  public final MaterialButton promoMenuButton;

  @NonNull
  public final MaterialButton purgeDbsButton;

  @NonNull
  public final MaterialButton remoteConfigMenuButton;

  @NonNull
  public final MaterialButton showBenefitsUpsellButton;

  @NonNull
  public final MaterialButton showComparisonUpsellButton;

  @NonNull
  public final MaterialButton showDiscountScreenButton;

  @NonNull
  public final MaterialButton textStylesComposeButton;

  /**
   * Declared as a plain Button, unlike the MaterialButton fields around it, so only Button methods
   * are available through this field.
   */
  @NonNull
  public final Button showGetCampaignButton;

  @NonNull
  public final MaterialButton textStylesXmlButton;

  @NonNull
  public final MaterialButton validateEmailButton;

  /**
   * The first of several MaterialCheckBox fields. The binding reads no checked state; it only
   * hands out the view.
   */
  @NonNull
  public final MaterialCheckBox emptyExpFeaturesCheckBox;

  @NonNull
  public final MaterialTextView menusLabel;

  @NonNull
  public final MaterialTextView oauthText;

  @NonNull
  public final MaterialCheckBox showCloseCacheAllTypesCheckBox;

  @NonNull
  public final MaterialCheckBox showDnfAddHelpCheckBox;

  @NonNull
  public final MaterialCheckBox showFilterTooltipCheckBox;

  @NonNull
  public final MaterialCheckBox showMapDebugStatsCheckBox;

  @NonNull
  public final MaterialTextView souvenirText;

  /**
   * One of two Spinner fields. The binding only holds it and sets no adapter or listener.
   */
  @NonNull
  public final Spinner setPremiumStatusSpinner;

  @NonNull
  public final MaterialCheckBox toggleMapModeCheckBox;

  @NonNull
  public final MaterialCheckBox toggleShowTouCheckBox;

  @NonNull
  public final MaterialCheckBox toggleSouvNotifsCheckBox;

  @NonNull
  public final MaterialButton usercentricsInfoButton;

  @NonNull
  public final ImageView easterEgg;

  @NonNull
  public final MaterialButton hideFromOauthButton;

  /**
   * The second Spinner, found by oauth_unlink_spinner. Like setPremiumStatusSpinner, it is stored
   * without any adapter.
   */
  @NonNull
  public final Spinner oauthUnlinkSpinner;

  @NonNull
  public final MaterialButton resetUserTouButton;

  /**
   * A LinearLayout found under the ScrollView by the id root_view. Despite its name, it is not
   * what getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton souvenirStatesButton;

  @NonNull
  public final MaterialButton unlinkFromOauthProviderButton;

  /**
   * The parameter order must match the single call in bind exactly. Many parameters share the
   * MaterialButton or MaterialCheckBox type, so a swap would still compile but wire fields to the
   * wrong views.
   */
  private DebugMenuBinding(@NonNull ScrollView root, @NonNull MaterialButton clearOnboardingButton,
      @NonNull MaterialButton collectCoordinatesButton, @NonNull MaterialButton componentsButton,
      @NonNull MaterialButton crashButton, @NonNull MaterialButton homeLocationButton,
      @NonNull MaterialTextView homeLocationValue, @NonNull MaterialButton iterableAuthTokenButton,
      @NonNull MaterialButton launchAdventureButton,
      @NonNull MaterialButton launchDarklyMenuButton, @NonNull MaterialButton promoMenuButton,
      @NonNull MaterialButton purgeDbsButton, @NonNull MaterialButton remoteConfigMenuButton,
      @NonNull MaterialButton showBenefitsUpsellButton,
      @NonNull MaterialButton showComparisonUpsellButton,
      @NonNull MaterialButton showDiscountScreenButton, @NonNull Button showGetCampaignButton,
      @NonNull MaterialButton textStylesComposeButton,
      @NonNull MaterialButton textStylesXmlButton, @NonNull MaterialButton validateEmailButton,
      @NonNull MaterialCheckBox emptyExpFeaturesCheckBox,
      @NonNull MaterialTextView menusLabel, @NonNull MaterialTextView oauthText,
      @NonNull MaterialCheckBox showCloseCacheAllTypesCheckBox,
      @NonNull MaterialCheckBox showDnfAddHelpCheckBox,
      @NonNull MaterialCheckBox showFilterTooltipCheckBox,
      @NonNull MaterialCheckBox showMapDebugStatsCheckBox,
      @NonNull MaterialTextView souvenirText, @NonNull Spinner setPremiumStatusSpinner,
      @NonNull MaterialCheckBox toggleMapModeCheckBox,
      @NonNull MaterialCheckBox toggleShowTouCheckBox,
      @NonNull MaterialCheckBox toggleSouvNotifsCheckBox,
      @NonNull MaterialButton usercentricsInfoButton, @NonNull ImageView easterEgg,
      @NonNull MaterialButton hideFromOauthButton, @NonNull Spinner oauthUnlinkSpinner,
      @NonNull MaterialButton resetUserTouButton, @NonNull LinearLayout rootView,
      @NonNull MaterialButton souvenirStatesButton,
      @NonNull MaterialButton unlinkFromOauthProviderButton) {
    this.root = root;
    this.clearOnboardingButton = clearOnboardingButton;
    this.collectCoordinatesButton = collectCoordinatesButton;
    this.componentsButton = componentsButton;
    this.crashButton = crashButton;
    this.homeLocationButton = homeLocationButton;
    this.homeLocationValue = homeLocationValue;
    this.iterableAuthTokenButton = iterableAuthTokenButton;
    this.launchAdventureButton = launchAdventureButton;
    this.launchDarklyMenuButton = launchDarklyMenuButton;
    this.promoMenuButton = promoMenuButton;
    this.purgeDbsButton = purgeDbsButton;
    this.remoteConfigMenuButton = remoteConfigMenuButton;
    this.showBenefitsUpsellButton = showBenefitsUpsellButton;
    this.showComparisonUpsellButton = showComparisonUpsellButton;
    this.showDiscountScreenButton = showDiscountScreenButton;
    this.textStylesComposeButton = textStylesComposeButton;
    this.showGetCampaignButton = showGetCampaignButton;
    this.textStylesXmlButton = textStylesXmlButton;
    this.validateEmailButton = validateEmailButton;
    this.emptyExpFeaturesCheckBox = emptyExpFeaturesCheckBox;
    this.menusLabel = menusLabel;
    this.oauthText = oauthText;
    this.showCloseCacheAllTypesCheckBox = showCloseCacheAllTypesCheckBox;
    this.showDnfAddHelpCheckBox = showDnfAddHelpCheckBox;
    this.showFilterTooltipCheckBox = showFilterTooltipCheckBox;
    this.showMapDebugStatsCheckBox = showMapDebugStatsCheckBox;
    this.souvenirText = souvenirText;
    this.setPremiumStatusSpinner = setPremiumStatusSpinner;
    this.toggleMapModeCheckBox = toggleMapModeCheckBox;
    this.toggleShowTouCheckBox = toggleShowTouCheckBox;
    this.toggleSouvNotifsCheckBox = toggleSouvNotifsCheckBox;
    this.usercentricsInfoButton = usercentricsInfoButton;
    this.easterEgg = easterEgg;
    this.hideFromOauthButton = hideFromOauthButton;
    this.oauthUnlinkSpinner = oauthUnlinkSpinner;
    this.resetUserTouButton = resetUserTouButton;
    this.rootView = rootView;
    this.souvenirStatesButton = souvenirStatesButton;
    this.unlinkFromOauthProviderButton = unlinkFromOauthProviderButton;
  }

  /**
   * Returns the outer ScrollView, the view that was passed to bind, not the inner rootView
   * LinearLayout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Delegates with parent null and attachToParent false, so the addView branch below is skipped.
   * With no parent, the inflater builds no layout params for the root, so whoever later adds the
   * view supplies them.
   */
  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, because attaching would make the inflater return the parent
    // instead of the ScrollView that bind must cast.
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    // parent is dereferenced in this branch, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in the same order as the constructor parameters. If several children are
      // missing, only the first in this sequence is reported.
      id = R.id.dev_button_clear_onboarding;
      MaterialButton clearOnboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (clearOnboardingButton == null) {
        break missingId;
      }

      id = R.id.dev_button_collect_coordinates;
      MaterialButton collectCoordinatesButton = ViewBindings.findChildViewById(rootView, id);
      if (collectCoordinatesButton == null) {
        break missingId;
      }

      id = R.id.dev_button_components;
      MaterialButton componentsButton = ViewBindings.findChildViewById(rootView, id);
      if (componentsButton == null) {
        break missingId;
      }

      id = R.id.dev_button_crash;
      MaterialButton crashButton = ViewBindings.findChildViewById(rootView, id);
      if (crashButton == null) {
        break missingId;
      }

      id = R.id.dev_button_home_location;
      MaterialButton homeLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (homeLocationButton == null) {
        break missingId;
      }

      // The id carries the dev_button_ prefix, but the field type is MaterialTextView. The
      // assignment throws ClassCastException if the view with this id is not a MaterialTextView.
      id = R.id.dev_button_home_location_value;
      MaterialTextView homeLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (homeLocationValue == null) {
        break missingId;
      }

      id = R.id.dev_button_iterable_auth_token;
      MaterialButton iterableAuthTokenButton = ViewBindings.findChildViewById(rootView, id);
      if (iterableAuthTokenButton == null) {
        break missingId;
      }

      id = R.id.dev_button_launch_adventure;
      MaterialButton launchAdventureButton = ViewBindings.findChildViewById(rootView, id);
      if (launchAdventureButton == null) {
        break missingId;
      }

      id = R.id.dev_button_launchdarkly_menu;
      MaterialButton launchDarklyMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (launchDarklyMenuButton == null) {
        break missingId;
      }

      id = R.id.dev_button_promo_menu;
      MaterialButton promoMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (promoMenuButton == null) {
        break missingId;
      }

      id = R.id.dev_button_purge_dbs;
      MaterialButton purgeDbsButton = ViewBindings.findChildViewById(rootView, id);
      if (purgeDbsButton == null) {
        break missingId;
      }

      id = R.id.dev_button_remote_config_menu;
      MaterialButton remoteConfigMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (remoteConfigMenuButton == null) {
        break missingId;
      }

      id = R.id.dev_button_show_benefits_upsell;
      MaterialButton showBenefitsUpsellButton = ViewBindings.findChildViewById(rootView, id);
      if (showBenefitsUpsellButton == null) {
        break missingId;
      }

      id = R.id.dev_button_show_comparison_upsell;
      MaterialButton showComparisonUpsellButton = ViewBindings.findChildViewById(rootView, id);
      if (showComparisonUpsellButton == null) {
        break missingId;
      }

      id = R.id.dev_button_show_discount_screen;
      MaterialButton showDiscountScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (showDiscountScreenButton == null) {
        break missingId;
      }

      id = R.id.dev_button_show_get_campaign;
      // Typed as Button, so any Button subclass with this id is accepted here, including a
      // MaterialButton.
      Button showGetCampaignButton = ViewBindings.findChildViewById(rootView, id);
      if (showGetCampaignButton == null) {
        break missingId;
      }

      id = R.id.dev_button_text_styles_compose;
      MaterialButton textStylesComposeButton = ViewBindings.findChildViewById(rootView, id);
      if (textStylesComposeButton == null) {
        break missingId;
      }

      id = R.id.dev_button_text_styles_xml;
      MaterialButton textStylesXmlButton = ViewBindings.findChildViewById(rootView, id);
      if (textStylesXmlButton == null) {
        break missingId;
      }

      id = R.id.dev_button_validate_email;
      MaterialButton validateEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (validateEmailButton == null) {
        break missingId;
      }

      // From here the ids move from buttons to check boxes, text views and spinners. Each lookup
      // still aborts the whole block on null.
      id = R.id.dev_empty_exp_features;
      MaterialCheckBox emptyExpFeaturesCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (emptyExpFeaturesCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_menus_label;
      MaterialTextView menusLabel = ViewBindings.findChildViewById(rootView, id);
      if (menusLabel == null) {
        break missingId;
      }

      id = R.id.dev_oauth_text;
      MaterialTextView oauthText = ViewBindings.findChildViewById(rootView, id);
      if (oauthText == null) {
        break missingId;
      }

      id = R.id.dev_show_close_cache_all_types;
      MaterialCheckBox showCloseCacheAllTypesCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showCloseCacheAllTypesCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_show_dnf_add_help;
      MaterialCheckBox showDnfAddHelpCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showDnfAddHelpCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_show_filter_tooltip;
      MaterialCheckBox showFilterTooltipCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showFilterTooltipCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_show_map_debug_stats;
      MaterialCheckBox showMapDebugStatsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showMapDebugStatsCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_souvenir_text;
      MaterialTextView souvenirText = ViewBindings.findChildViewById(rootView, id);
      if (souvenirText == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it. The lookup uses it exactly as
      // declared in R.
      id = R.id.devSpinnerSetPremiumStatus;
      Spinner setPremiumStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (setPremiumStatusSpinner == null) {
        break missingId;
      }

      id = R.id.dev_toggle_map_mode;
      MaterialCheckBox toggleMapModeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleMapModeCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_toggle_show_tou;
      MaterialCheckBox toggleShowTouCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowTouCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_toggle_souv_notifs;
      MaterialCheckBox toggleSouvNotifsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleSouvNotifsCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_usercentrics_info;
      MaterialButton usercentricsInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (usercentricsInfoButton == null) {
        break missingId;
      }

      // An ImageView among the controls. Its class is checked on assignment just like the buttons.
      id = R.id.easter_egg;
      ImageView easterEgg = ViewBindings.findChildViewById(rootView, id);
      if (easterEgg == null) {
        break missingId;
      }

      id = R.id.hide_from_oauth;
      MaterialButton hideFromOauthButton = ViewBindings.findChildViewById(rootView, id);
      if (hideFromOauthButton == null) {
        break missingId;
      }

      id = R.id.oauth_unlink_spinner;
      Spinner oauthUnlinkSpinner = ViewBindings.findChildViewById(rootView, id);
      if (oauthUnlinkSpinner == null) {
        break missingId;
      }

      id = R.id.reset_user_tou;
      MaterialButton resetUserTouButton = ViewBindings.findChildViewById(rootView, id);
      if (resetUserTouButton == null) {
        break missingId;
      }

      // The result is stored in rootView_ because the parameter of bind already uses the name
      // rootView. The constructor then assigns it to the public rootView field.
      id = R.id.root_view;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.souvenir_states_button;
      MaterialButton souvenirStatesButton = ViewBindings.findChildViewById(rootView, id);
      if (souvenirStatesButton == null) {
        break missingId;
      }

      // This is the last of the 39 lookups. Reaching the return below means each of them returned
      // a non-null view.
      id = R.id.unlink_from_oauth_provider;
      MaterialButton unlinkFromOauthProviderButton = ViewBindings.findChildViewById(rootView, id);
      if (unlinkFromOauthProviderButton == null) {
        break missingId;
      }

      // Casts the bind argument to ScrollView. Any other root class throws ClassCastException
      // here, even though every child was found.
      return new DebugMenuBinding((ScrollView) rootView, clearOnboardingButton,
          collectCoordinatesButton, componentsButton, crashButton, homeLocationButton,
          homeLocationValue, iterableAuthTokenButton, launchAdventureButton, launchDarklyMenuButton,
          promoMenuButton, purgeDbsButton, remoteConfigMenuButton, showBenefitsUpsellButton,
          showComparisonUpsellButton, showDiscountScreenButton, showGetCampaignButton, textStylesComposeButton,
          textStylesXmlButton, validateEmailButton, emptyExpFeaturesCheckBox, menusLabel,
          oauthText, showCloseCacheAllTypesCheckBox, showDnfAddHelpCheckBox, showFilterTooltipCheckBox,
          showMapDebugStatsCheckBox, souvenirText, setPremiumStatusSpinner, toggleMapModeCheckBox,
          toggleShowTouCheckBox, toggleSouvNotifsCheckBox, usercentricsInfoButton, easterEgg,
          hideFromOauthButton, oauthUnlinkSpinner, resetUserTouButton, rootView_, souvenirStatesButton,
          unlinkFromOauthProviderButton);
    }
    // For example, if dev_toggle_show_tou is missing, every earlier lookup succeeds and the break
    // leaves id at R.id.dev_toggle_show_tou. The message names that resource, and no later id is
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
