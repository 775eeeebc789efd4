/*
 * Holds the views of the onboarding map screen: two interceptor Views, an onboarding view pager, a
 * Google Maps MapView, a summary tray, an attribution MaterialTextView, and the root
 * ConstraintLayout, also exposed as mainContent. Both inflate overloads end in bind. bind looks
 * the children up in field order and throws NullPointerException naming the first missing id. Each
 * field is assigned once, after its check passed, so the @NonNull marks hold for every built
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.ExtendedViewPagerForOnboarding;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;

public final class OnboardingMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionInterceptor;

  @NonNull
  public final ExtendedViewPagerForOnboarding dialogPager;

  /**
   * Same object as rootView; no child lookup backs it.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  /**
   * com.google.android.gms.maps.MapView from Google Play services; the import fixes which MapView
   * this is.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final NeoSummaryTray neoTray;

  @NonNull
  public final MaterialTextView onboardingTrailsMapAttribution;

  @NonNull
  public final View touchInterceptor;

  private OnboardingMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionInterceptor, @NonNull ExtendedViewPagerForOnboarding dialogPager,
      @NonNull ConstraintLayout mainContent, @NonNull MapView map, @NonNull NeoSummaryTray neoTray,
      @NonNull MaterialTextView onboardingTrailsMapAttribution,
      @NonNull View touchInterceptor) {
    this.rootView = rootView;
    this.actionInterceptor = actionInterceptor;
    this.dialogPager = dialogPager;
    this.mainContent = mainContent;
    this.map = map;
    this.neoTray = neoTray;
    this.onboardingTrailsMapAttribution = onboardingTrailsMapAttribution;
    this.touchInterceptor = touchInterceptor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no parent layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attaching is done below when asked, and
    // a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_onboarding_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMapBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // First check: if several children are absent, action_interceptor is named ahead of all of
      // them.
      id = R.id.action_interceptor;
      View actionInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (actionInterceptor == null) {
        break missingId;
      }

      id = R.id.dialog_pager;
      ExtendedViewPagerForOnboarding dialogPager = ViewBindings.findChildViewById(rootView, id);
      if (dialogPager == null) {
        break missingId;
      }

      // Taken from the root between the pager and map checks; it can fail only with
      // ClassCastException, never by being null.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.neo_tray;
      NeoSummaryTray neoTray = ViewBindings.findChildViewById(rootView, id);
      if (neoTray == null) {
        break missingId;
      }

      id = R.id.onboarding_trails_map_attribution;
      MaterialTextView onboardingTrailsMapAttribution = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTrailsMapAttribution == null) {
        break missingId;
      }

      id = R.id.touch_interceptor;
      View touchInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (touchInterceptor == null) {
        break missingId;
      }

      // Every lookup has passed here, so all seven view arguments are non-null and the holder is
      // complete.
      return new OnboardingMapBinding((ConstraintLayout) rootView, actionInterceptor, dialogPager,
          mainContent, map, neoTray, onboardingTrailsMapAttribution, touchInterceptor);
    }
    // The full resource name, in the form package:id/entry, makes the message point at the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
