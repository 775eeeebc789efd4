/*
 * Static helpers that each assign one dependency straight into a field of a MainActivity instance;
 * the four calls are independent of one another and set no other state.
 */
package main;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.main.MainActivity;

import app.prefs.FtueSuggestionPrefs;
import app.prefs.UserPrefs;

import app.souvenirs.SouvenirPrefs;

public final class MainActivityMembersInjector {
  /**
   * Sets ftueSuggestionPrefs on the activity; a null argument is stored as is.
   */
  public static void injectProfileState(MainActivity instance,
      FtueSuggestionPrefs ftueSuggestionPrefs) {
    instance.ftueSuggestionPrefs = ftueSuggestionPrefs;
  }

  public static void injectDispatcher(MainActivity instance, SouvenirPrefs souvenirPrefs) {
    instance.souvenirPrefs = souvenirPrefs;
  }

  public static void injectViewState(MainActivity instance, UserPrefs userPrefs) {
    instance.userPrefs = userPrefs;
  }

  public static void injectTabFactory(MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
