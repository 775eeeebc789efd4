/*
 * Binds one log type row laid out in a GridLayout, made of an expand checkbox, an icon and three
 * text views for type, subtype and description. inflate builds the row and defers to bind. bind
 * resolves the five children in a fixed order and either returns a binding with all of them or
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TrackableLogTypeBinding implements ViewBinding {
  /**
   * getRoot hands this back; its GridLayout type is why bind casts the passed root.
   */
  private final GridLayout rootView;

  public final MaterialCheckBox checkboxExpand;

  public final ImageView imageIcon;

  public final MaterialTextView textType;

  public final MaterialTextView textTypeDescription;

  public final MaterialTextView textTypeSub;

  private TrackableLogTypeBinding(GridLayout rootView,
      MaterialCheckBox checkboxExpand, ImageView imageIcon,
      MaterialTextView textType, MaterialTextView textTypeDescription,
      MaterialTextView textTypeSub) {
    this.rootView = rootView;
    this.checkboxExpand = checkboxExpand;
    this.imageIcon = imageIcon;
    this.textType = textType;
    this.textTypeDescription = textTypeDescription;
    this.textTypeSub = textTypeSub;
  }

  @Override
  public GridLayout getRoot() {
    return rootView;
  }

  public static TrackableLogTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only resolves layout params; attaching waits for addView, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_trackable_log_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrackableLogTypeBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The checkbox is checked first, so a row missing several children reports checkbox_expand
      // whenever it is one of them.
      id = R.id.checkbox_expand;
      MaterialCheckBox checkboxExpand = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxExpand == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_type;
      MaterialTextView textType = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.text_type_description;
      MaterialTextView textTypeDescription = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTypeDescription == null) {
        break missingId;
      }

      id = R.id.text_type_sub;
      MaterialTextView textTypeSub = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTypeSub == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a GridLayout throws
      // ClassCastException here instead of the missing-id error.
      return new TrackableLogTypeBinding((GridLayout) rootView, checkboxExpand, imageIcon,
          textType, textTypeDescription, textTypeSub);
    }
    // With text_type found but text_type_description absent, id is R.id.text_type_description here
    // and text_type_sub is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
