/*
 * Static setters that fill fields of a GeocacheDescriptionDialogFragment one at a time. Each
 * assigns its argument straight to a field of the instance, so those fields cannot be private for
 * these writes to compile from this class.
 */
package app.geocache.description;

import app.prefs.ExperimentalFeaturePrefs;
import app.translate.TextTranslator;

public final class PresenterMembersInjector {
  public static void setNavigator(GeocacheDescriptionDialogFragment instance,
      ExperimentalFeaturePrefs experimentalSharedPrefs) {
    instance.experimentalSharedPrefs = experimentalSharedPrefs;
  }

  public static void setPresenter(GeocacheDescriptionDialogFragment instance,
      GeocachePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setProvider(GeocacheDescriptionDialogFragment instance,
      TextTranslator translationHelper) {
    instance.translationHelper = translationHelper;
  }
}
