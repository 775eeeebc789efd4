/*
 * Binds the unlocked tray layout, a LinearLayout with a navigate holder text, the recommendation
 * text and its holder, and an included list row. NeoSummaryTrayBinding calls bind on its clone and
 * unlocked trays. bind looks up the four IDs in order and throws a NullPointerException naming the
 * first one not found. When all four are present, it binds the list row through
 * UnifiedListBinding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import app.ui.binding.UnifiedListBinding;

/**
 * View binding of layout/neo_summary_unlocked_tray: a cache row with the "recommended for new" footer
 * (NeoSummaryTray's and SummaryCard's unlocked and clone trays).
 */
public final class NeoSummaryUnlockedTrayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same button_navigate_holder ID is held as a MaterialTextView in the locked tray. Here it
   * is typed only as a TextView.
   */
  @NonNull
  public final TextView buttonNavigateHolder;

  @NonNull
  public final MaterialTextView recForNewText;

  @NonNull
  public final FrameLayout recForNewTextHolder;

  @NonNull
  public final UnifiedListBinding unifiedListitem;

  private NeoSummaryUnlockedTrayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonNavigateHolder, @NonNull MaterialTextView recForNewText, @NonNull FrameLayout recForNewTextHolder,
      @NonNull UnifiedListBinding unifiedListitem) {
    this.rootView = rootView;
    this.buttonNavigateHolder = buttonNavigateHolder;
    this.recForNewText = recForNewText;
    this.recForNewTextHolder = recForNewTextHolder;
    this.unifiedListitem = unifiedListitem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeoSummaryUnlockedTrayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_navigate_holder;
      // The search runs below this tray's own rootView. The clone and unlocked trays can therefore
      // both contain these IDs without one tray picking up the other's views.
      TextView buttonNavigateHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigateHolder == null) {
        break missingId;
      }

      id = R.id.rec_for_new_text;
      MaterialTextView recForNewText = ViewBindings.findChildViewById(rootView, id);
      if (recForNewText == null) {
        break missingId;
      }

      id = R.id.rec_for_new_text_holder;
      FrameLayout recForNewTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (recForNewTextHolder == null) {
        break missingId;
      }

      id = R.id.unified_listitem;
      View unifiedListitem = ViewBindings.findChildViewById(rootView, id);
      if (unifiedListitem == null) {
        break missingId;
      }
      // Runs last, once all four IDs are found. Any exception from inside the list row comes from
      // UnifiedListBinding, not from the missingId path.
      UnifiedListBinding binding_unifiedListitem = UnifiedListBinding.bind(unifiedListitem);

      return new NeoSummaryUnlockedTrayBinding((LinearLayout) rootView, buttonNavigateHolder, recForNewText,
          recForNewTextHolder, binding_unifiedListitem);
    }
    // If rec_for_new_text_holder is missing, the views found before it are discarded and the
    // message names rec_for_new_text_holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
