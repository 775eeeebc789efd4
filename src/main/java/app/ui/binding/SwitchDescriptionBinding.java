/*
 * Binds a setting row layout: a main text, a Material switch and a LinearLayout named toggleView,
 * all under a ConstraintLayout root. inflate inflates the layout, optionally attaches it, and
 * calls bind. bind finds the three children by id in order or throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class SwitchDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView mainText;

  @NonNull
  public final SwitchMaterial settingSwitch;

  @NonNull
  public final LinearLayout toggleView;

  private SwitchDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView mainText, @NonNull SwitchMaterial settingSwitch,
      @NonNull LinearLayout toggleView) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.settingSwitch = settingSwitch;
    this.toggleView = toggleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens through addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.switch_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchDescriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.mainText;
      MaterialTextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.settingSwitch;
      SwitchMaterial settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.toggleView;
      // toggleView is typed LinearLayout, so the view with this id must be a LinearLayout or a
      // subclass, or the assignment throws ClassCastException.
      LinearLayout toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      return new SwitchDescriptionBinding((ConstraintLayout) rootView, mainText, settingSwitch,
          toggleView);
    }
    // Example: a layout that has mainText but no settingSwitch reports a name ending
    // id/settingSwitch, and toggleView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
