/*
 * Binds a ConstraintLayout-rooted layout with a title, a RadioGroup and five radio buttons. Only
 * bind is offered, so the caller must already hold an inflated view of the right layout. bind
 * looks the children up in a fixed order, stops at the first missing one and throws with its
 * resource name. The root appears twice, as rootView and as the layout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class LanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton czechButton;

  @NonNull
  public final MaterialRadioButton dutchButton;

  @NonNull
  public final MaterialRadioButton englishButton;

  @NonNull
  public final MaterialRadioButton frenchButton;

  @NonNull
  public final MaterialRadioButton germanButton;

  /**
   * Same object as rootView, which getRoot returns; it is kept as a separate public field.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RadioGroup languageGroup;

  @NonNull
  public final MaterialTextView languageTitle;

  private LanguageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton czechButton, @NonNull MaterialRadioButton dutchButton,
      @NonNull MaterialRadioButton englishButton, @NonNull MaterialRadioButton frenchButton,
      @NonNull MaterialRadioButton germanButton, @NonNull ConstraintLayout layout,
      @NonNull RadioGroup languageGroup, @NonNull MaterialTextView languageTitle) {
    this.rootView = rootView;
    this.czechButton = czechButton;
    this.dutchButton = dutchButton;
    this.englishButton = englishButton;
    this.frenchButton = frenchButton;
    this.germanButton = germanButton;
    this.layout = layout;
    this.languageGroup = languageGroup;
    this.languageTitle = languageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout holding all seven ids. The five buttons are
   * checked first, then the root is cast, then the group and the title are looked up.
   */
  @NonNull
  public static LanguageSelectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.czechButton;
      MaterialRadioButton czechButton = ViewBindings.findChildViewById(rootView, id);
      if (czechButton == null) {
        break missingId;
      }

      id = R.id.dutchButton;
      MaterialRadioButton dutchButton = ViewBindings.findChildViewById(rootView, id);
      if (dutchButton == null) {
        break missingId;
      }

      id = R.id.englishButton;
      MaterialRadioButton englishButton = ViewBindings.findChildViewById(rootView, id);
      if (englishButton == null) {
        break missingId;
      }

      id = R.id.frenchButton;
      MaterialRadioButton frenchButton = ViewBindings.findChildViewById(rootView, id);
      if (frenchButton == null) {
        break missingId;
      }

      id = R.id.germanButton;
      MaterialRadioButton germanButton = ViewBindings.findChildViewById(rootView, id);
      if (germanButton == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing button throws NullPointerException before the
      // root type is checked. A wrong root type with all buttons present throws ClassCastException
      // before languageRadioGroup is looked up.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The id is languageRadioGroup while the field is languageGroup, so an error for this view
      // names languageRadioGroup.
      id = R.id.languageRadioGroup;
      RadioGroup languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      MaterialTextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      // All seven children were found. The buttons are handed over in the same order as the
      // constructor's parameters.
      return new LanguageSelectionBinding((ConstraintLayout) rootView, czechButton, dutchButton,
          englishButton, frenchButton, germanButton, layout, languageGroup, languageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
