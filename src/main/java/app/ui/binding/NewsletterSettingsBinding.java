/*
 * Binds the newsletter settings fragment layout: a divider View, a feature SwitchMaterial, an info
 * ImageView, newsletter and upsell MaterialTextViews, a LinearLayout toggle row, and a nested
 * LanguageSelectionBinding built from the language_settings child. inflate creates the layout and
 * calls bind. bind checks seven children in field order and throws naming the first missing one. A
 * failure inside the nested bind escapes before the later children are checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class NewsletterSettingsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no widget-specific calls are available on it without a cast.
   */
  public final View divider;

  public final SwitchMaterial featureSwitch;

  public final ImageView infoIcon;

  /**
   * A nested binding, produced by LanguageSelectionBinding.bind on the found child; its views are
   * reached through its fields.
   */
  public final LanguageSelectionBinding languageSettings;

  public final MaterialTextView newsletterText;

  public final LinearLayout toggleView;

  public final MaterialTextView upsellText;

  private NewsletterSettingsBinding(ConstraintLayout rootView, View divider,
      SwitchMaterial featureSwitch, ImageView infoIcon, LanguageSelectionBinding languageSettings,
      MaterialTextView newsletterText, LinearLayout toggleView, MaterialTextView upsellText) {
    this.rootView = rootView;
    this.divider = divider;
    this.featureSwitch = featureSwitch;
    this.infoIcon = infoIcon;
    this.languageSettings = languageSettings;
    this.newsletterText = newsletterText;
    this.toggleView = toggleView;
    this.upsellText = upsellText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NewsletterSettingsBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // Lookups run in field order, so divider is checked and reported before any other missing
      // child.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.feature_switch;
      SwitchMaterial featureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (featureSwitch == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.language_settings;
      View languageSettings = ViewBindings.findChildViewById(rootView, id);
      if (languageSettings == null) {
        break missingId;
      }
      // Only reached after language_settings was found, so the nested bind never gets null;
      // anything it throws passes up unchanged.
      LanguageSelectionBinding binding_languageSettings = LanguageSelectionBinding.bind(languageSettings);

      id = R.id.newsletter_text;
      MaterialTextView newsletterText = ViewBindings.findChildViewById(rootView, id);
      if (newsletterText == null) {
        break missingId;
      }

      id = R.id.toggle_view;
      LinearLayout toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      id = R.id.upsell_text;
      MaterialTextView upsellText = ViewBindings.findChildViewById(rootView, id);
      if (upsellText == null) {
        break missingId;
      }

      // The root is cast last: a wrong root type shows up only after all seven children are found.
      return new NewsletterSettingsBinding((ConstraintLayout) rootView, divider, featureSwitch,
          infoIcon, binding_languageSettings, newsletterText, toggleView, upsellText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NewsletterSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach false takes layout params from the parent without attaching; with attachToParent true
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_newsletter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
