/*
 * Binds the message center settings layout: a message text, a divider and a RadioGroup with three
 * choice buttons named always, thirty and never. inflate builds it unattached and optionally adds
 * it to parent. bind looks up the six views in alphabetical order of their ids, stopping at the
 * first one absent. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class MessageCenterSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton alwaysButton;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialRadioButton neverButton;

  /**
   * The group and its buttons are separate fields; bind does not check that the buttons sit inside
   * the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton thirtyButton;

  private MessageCenterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton alwaysButton, @NonNull View divider,
      @NonNull MaterialTextView messageText, @NonNull MaterialRadioButton neverButton,
      @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton thirtyButton) {
    this.rootView = rootView;
    this.alwaysButton = alwaysButton;
    this.divider = divider;
    this.messageText = messageText;
    this.neverButton = neverButton;
    this.radioGroup = radioGroup;
    this.thirtyButton = thirtyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message_center_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.alwaysButton;
      MaterialRadioButton alwaysButton = ViewBindings.findChildViewById(rootView, id);
      if (alwaysButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // The target type is plain View, so any view carrying the divider id satisfies this lookup;
      // only a missing id breaks out.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.messageText;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.neverButton;
      MaterialRadioButton neverButton = ViewBindings.findChildViewById(rootView, id);
      if (neverButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // thirtyButton is the last lookup, so when it alone is missing, every other view has already
      // been found and its name is the one reported.
      id = R.id.thirtyButton;
      MaterialRadioButton thirtyButton = ViewBindings.findChildViewById(rootView, id);
      if (thirtyButton == null) {
        break missingId;
      }

      // Reached only with all six views found; the cast to ConstraintLayout comes after.
      return new MessageCenterSettingsBinding((ConstraintLayout) rootView, alwaysButton, divider,
          messageText, neverButton, radioGroup, thirtyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
