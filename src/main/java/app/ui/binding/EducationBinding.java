/*
 * Binds the education layout: a hero image placed between two guidelines, title and body text, and
 * a primary and a secondary button. inflate creates the layout without attaching it, optionally
 * adds it to parent, then passes the new root to bind. bind looks up all seven child views in
 * order and builds the binding only when every one is found. The root must be a ConstraintLayout,
 * since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class EducationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCta;

  @NonNull
  public final Guideline imageBottomGuide;

  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final Guideline imageTopGuide;

  @NonNull
  public final MaterialButton secondaryButtonCta;

  @NonNull
  public final MaterialTextView textBody;

  @NonNull
  public final MaterialTextView textTitle;

  private EducationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCta, @NonNull Guideline imageBottomGuide,
      @NonNull ImageView imageHero, @NonNull Guideline imageTopGuide,
      @NonNull MaterialButton secondaryButtonCta, @NonNull MaterialTextView textBody,
      @NonNull MaterialTextView textTitle) {
    this.rootView = rootView;
    this.buttonCta = buttonCta;
    this.imageBottomGuide = imageBottomGuide;
    this.imageHero = imageHero;
    this.imageTopGuide = imageTopGuide;
    this.secondaryButtonCta = secondaryButtonCta;
    this.textBody = textBody;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root's layout params be built for that
    // parent without adding it yet. addView below then attaches it, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, from button_cta first to text_title last. A missing image_hero,
    // for example, stops the search there, so the later views are not checked.
    missingId: {
      id = R.id.button_cta;
      MaterialButton buttonCta = ViewBindings.findChildViewById(rootView, id);
      if (buttonCta == null) {
        break missingId;
      }

      id = R.id.image_bottom_guide;
      Guideline imageBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomGuide == null) {
        break missingId;
      }

      id = R.id.image_hero;
      ImageView imageHero = ViewBindings.findChildViewById(rootView, id);
      if (imageHero == null) {
        break missingId;
      }

      id = R.id.image_top_guide;
      Guideline imageTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageTopGuide == null) {
        break missingId;
      }

      id = R.id.secondary_button_cta;
      MaterialButton secondaryButtonCta = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonCta == null) {
        break missingId;
      }

      id = R.id.text_body;
      MaterialTextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.text_title;
      MaterialTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. The
      // missing-view path below is reached only by breaking out of the block.
      return new EducationBinding((ConstraintLayout) rootView, buttonCta, imageBottomGuide, imageHero,
          imageTopGuide, secondaryButtonCta, textBody, textTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
