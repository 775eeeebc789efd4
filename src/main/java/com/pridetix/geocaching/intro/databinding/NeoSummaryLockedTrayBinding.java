/*
 * Binds the three views of the locked tray layout to fields. It has no inflate method, so the
 * caller passes an already inflated view, as NeoSummaryTrayBinding does with its locked_tray
 * child. bind looks each ID up in turn and throws a NullPointerException naming the first one not
 * found.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

/** View binding of layout/neo_summary_locked_tray: the upgrade prompt shown for a locked cache. */
public final class NeoSummaryLockedTrayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialTextView buttonNavigate;

  @NonNull
  public final MaterialTextView buttonNavigateHolder;

  @NonNull
  public final Button imageviewNavigateButtonIcon;

  private NeoSummaryLockedTrayBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialTextView buttonNavigate, @NonNull MaterialTextView buttonNavigateHolder,
      @NonNull Button imageviewNavigateButtonIcon) {
    this.rootView = rootView;
    this.buttonNavigate = buttonNavigate;
    this.buttonNavigateHolder = buttonNavigateHolder;
    this.imageviewNavigateButtonIcon = imageviewNavigateButtonIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeoSummaryLockedTrayBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path knows which ID failed. If button_navigate is
    // found but button_navigate_holder is missing, the message names button_navigate_holder.
    int id;
    missingId: {
      id = R.id.button_navigate;
      MaterialTextView buttonNavigate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigate == null) {
        break missingId;
      }

      id = R.id.button_navigate_holder;
      MaterialTextView buttonNavigateHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigateHolder == null) {
        break missingId;
      }

      id = R.id.imageview_navigate_button_icon;
      Button imageviewNavigateButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewNavigateButtonIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a view of another type fails here with a
      // ClassCastException.
      return new NeoSummaryLockedTrayBinding((RelativeLayout) rootView, buttonNavigate,
          buttonNavigateHolder, imageviewNavigateButtonIcon);
    }
    // Reached only through a break. getResourceName gives the ID's full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
