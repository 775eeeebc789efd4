/*
 * Binds the fragment_google_map layout. inflate builds the tree and passes its root to bind, which
 * fetches each required child by id in a fixed order, wraps the included sub-layout in a
 * ListChipBinding, and returns one object holding typed references to all of them. The root
 * ConstraintLayout is stored twice, as rootView for getRoot and as rootLayout, so both names reach
 * the same view. Lookup stops at the first missing id and throws, so a constructed binding never
 * holds a null field. The binding keeps no state beyond these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.MapSwiveler;
import com.pridetix.geocaching.intro.views.PmoTeaserDialog;

public final class GoogleMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView bannerComposeView;

  @NonNull
  public final ComposeView composeMapTrayContainer;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialTextView debugMapMode;

  @NonNull
  public final ConstraintLayout debugMapStats;

  @NonNull
  public final MaterialTextView debugSearchTime;

  @NonNull
  public final MaterialTextView debugZoom;

  @NonNull
  public final PmoTeaserDialog dialogPmoTeaser;

  /**
   * Not a view but the nested binding for the child with id include, built in bind from that
   * child.
   */
  @NonNull
  public final ListChipBinding include;

  @NonNull
  public final ImageView mapButtonMapType;

  @NonNull
  public final MapBanner mapMessageBanner;

  @NonNull
  public final MapSwiveler mapSwiveler;

  @NonNull
  public final ImageView prefabClose;

  @NonNull
  public final TextView prefabName;

  @NonNull
  public final FrameLayout prefabPillHolder;

  @NonNull
  public final LinearLayout prefabPillLayout;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  /**
   * Same object as rootView: bind assigns it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialTextView validationErrorBanner;

  private GoogleMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView bannerComposeView, @NonNull ComposeView composeMapTrayContainer,
      @NonNull ComposeView composeView, @NonNull MaterialTextView debugMapMode,
      @NonNull ConstraintLayout debugMapStats, @NonNull MaterialTextView debugSearchTime,
      @NonNull MaterialTextView debugZoom, @NonNull PmoTeaserDialog dialogPmoTeaser,
      @NonNull ListChipBinding include, @NonNull ImageView mapButtonMapType,
      @NonNull MapBanner mapMessageBanner, @NonNull MapSwiveler mapSwiveler,
      @NonNull ImageView prefabClose, @NonNull TextView prefabName,
      @NonNull FrameLayout prefabPillHolder, @NonNull LinearLayout prefabPillLayout,
      @NonNull ConstraintLayout rootConstraintLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull MaterialTextView validationErrorBanner) {
    this.rootView = rootView;
    this.bannerComposeView = bannerComposeView;
    this.composeMapTrayContainer = composeMapTrayContainer;
    this.composeView = composeView;
    this.debugMapMode = debugMapMode;
    this.debugMapStats = debugMapStats;
    this.debugSearchTime = debugSearchTime;
    this.debugZoom = debugZoom;
    this.dialogPmoTeaser = dialogPmoTeaser;
    this.include = include;
    this.mapButtonMapType = mapButtonMapType;
    this.mapMessageBanner = mapMessageBanner;
    this.mapSwiveler = mapSwiveler;
    this.prefabClose = prefabClose;
    this.prefabName = prefabName;
    this.prefabPillHolder = prefabPillHolder;
    this.prefabPillLayout = prefabPillLayout;
    this.rootConstraintLayout = rootConstraintLayout;
    this.rootLayout = rootLayout;
    this.validationErrorBanner = validationErrorBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the root's
    // layout_ attributes without adding it, and makes inflate return the new root rather than the
    // parent. A true attachToParent then adds it by hand, which needs a non-null parent. The add
    // happens before bind, so if bind throws, the root stays attached to parent.
    View root = inflater.inflate(R.layout.fragment_google_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so when a lookup returns null and control breaks out of the
    // block, the message below names the first missing view in this order, not every missing one.
    int id;
    // Labeled block used as a forward jump: every break missingId skips the return and lands on
    // the throw after the block.
    missingId: {
      id = R.id.banner_compose_view;
      ComposeView bannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bannerComposeView == null) {
        break missingId;
      }

      id = R.id.compose_map_tray_container;
      ComposeView composeMapTrayContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeMapTrayContainer == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.debug_map_mode;
      MaterialTextView debugMapMode = ViewBindings.findChildViewById(rootView, id);
      if (debugMapMode == null) {
        break missingId;
      }

      id = R.id.debug_map_stats;
      ConstraintLayout debugMapStats = ViewBindings.findChildViewById(rootView, id);
      if (debugMapStats == null) {
        break missingId;
      }

      id = R.id.debug_search_time;
      MaterialTextView debugSearchTime = ViewBindings.findChildViewById(rootView, id);
      if (debugSearchTime == null) {
        break missingId;
      }

      id = R.id.debug_zoom;
      MaterialTextView debugZoom = ViewBindings.findChildViewById(rootView, id);
      if (debugZoom == null) {
        break missingId;
      }

      id = R.id.dialog_pmo_teaser;
      PmoTeaserDialog dialogPmoTeaser = ViewBindings.findChildViewById(rootView, id);
      if (dialogPmoTeaser == null) {
        break missingId;
      }

      id = R.id.include;
      // This lookup only checks that a child with the include id exists. Its contents are then
      // handled by ListChipBinding.bind, and anything that call throws propagates from it rather
      // than through the missingId label.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ListChipBinding binding_include = ListChipBinding.bind(include);

      id = R.id.map_button_map_type;
      ImageView mapButtonMapType = ViewBindings.findChildViewById(rootView, id);
      if (mapButtonMapType == null) {
        break missingId;
      }

      id = R.id.map_message_banner;
      MapBanner mapMessageBanner = ViewBindings.findChildViewById(rootView, id);
      if (mapMessageBanner == null) {
        break missingId;
      }

      id = R.id.map_swiveler;
      MapSwiveler mapSwiveler = ViewBindings.findChildViewById(rootView, id);
      if (mapSwiveler == null) {
        break missingId;
      }

      id = R.id.prefab_close;
      ImageView prefabClose = ViewBindings.findChildViewById(rootView, id);
      if (prefabClose == null) {
        break missingId;
      }

      id = R.id.prefab_name;
      TextView prefabName = ViewBindings.findChildViewById(rootView, id);
      if (prefabName == null) {
        break missingId;
      }

      id = R.id.prefab_pill_holder;
      FrameLayout prefabPillHolder = ViewBindings.findChildViewById(rootView, id);
      if (prefabPillHolder == null) {
        break missingId;
      }

      id = R.id.prefab_pill_layout;
      LinearLayout prefabPillLayout = ViewBindings.findChildViewById(rootView, id);
      if (prefabPillLayout == null) {
        break missingId;
      }

      id = R.id.root_constraint_layout;
      ConstraintLayout rootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootConstraintLayout == null) {
        break missingId;
      }

      // This cast runs before the validation banner lookup. A root that is not a ConstraintLayout
      // therefore fails here with ClassCastException, even when that banner is also absent.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.validation_error_banner;
      MaterialTextView validationErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (validationErrorBanner == null) {
        break missingId;
      }

      // Casting the same root a second time cannot fail once the cast for rootLayout has
      // succeeded.
      return new GoogleMapBinding((ConstraintLayout) rootView, bannerComposeView,
          composeMapTrayContainer, composeView, debugMapMode, debugMapStats, debugSearchTime,
          debugZoom, dialogPmoTeaser, binding_include, mapButtonMapType, mapMessageBanner,
          mapSwiveler, prefabClose, prefabName, prefabPillHolder, prefabPillLayout,
          rootConstraintLayout, rootLayout, validationErrorBanner);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, a missing
    // map swiveler yields a message ending in id/map_swiveler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
