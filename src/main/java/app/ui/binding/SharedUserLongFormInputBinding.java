/*
 * Binds a ConstraintLayout input form with ten children: a text input and a length count, photo
 * and signature icons, a thumbnail, a checkbox, a switch, a LinearLayout, a ComposeView and a
 * ScrollView. inflate hands the tree to bind, which finds the children one by one in a fixed
 * order. bind stops at the first child that is absent, so a layout lacking several of them reports
 * only the earliest. No state is kept beyond the view references set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SharedUserLongFormInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachPhotoIcon;

  @NonNull
  public final ImageView attachSignatureIcon;

  @NonNull
  public final MaterialCheckBox checkboxFavIcon;

  @NonNull
  public final ComposeView composeView;

  /**
   * A LinearLayout found under draft_options; bind checks only that it is present, not what its
   * children are.
   */
  @NonNull
  public final LinearLayout draftOptions;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final SwitchCompat switchDraft;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final MaterialTextView textLengthCount;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private SharedUserLongFormInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachPhotoIcon, @NonNull ImageView attachSignatureIcon,
      @NonNull MaterialCheckBox checkboxFavIcon, @NonNull ComposeView composeView,
      @NonNull LinearLayout draftOptions, @NonNull ScrollView scrollView2,
      @NonNull SwitchCompat switchDraft, @NonNull TextInputEditText textInput,
      @NonNull MaterialTextView textLengthCount, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.attachPhotoIcon = attachPhotoIcon;
    this.attachSignatureIcon = attachSignatureIcon;
    this.checkboxFavIcon = checkboxFavIcon;
    this.composeView = composeView;
    this.draftOptions = draftOptions;
    this.scrollView2 = scrollView2;
    this.switchDraft = switchDraft;
    this.textInput = textInput;
    this.textLengthCount = textLengthCount;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedUserLongFormInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedUserLongFormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. addView below does so only on request, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.shared_user_long_form_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedUserLongFormInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The lookups run in this order: attach_photo_icon, attach_signature_icon,
      // checkbox_fav_icon, compose_view, draft_options, scrollView2, switch_draft, text_input,
      // text_length_count, thumbnail. The first null ends the sequence.
      id = R.id.attach_photo_icon;
      ImageView attachPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachPhotoIcon == null) {
        break missingId;
      }

      id = R.id.attach_signature_icon;
      ImageView attachSignatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachSignatureIcon == null) {
        break missingId;
      }

      id = R.id.checkbox_fav_icon;
      MaterialCheckBox checkboxFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavIcon == null) {
        break missingId;
      }

      // Typed as ComposeView, so the view under compose_view must be of that class or this
      // assignment fails with a ClassCastException.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.draft_options;
      LinearLayout draftOptions = ViewBindings.findChildViewById(rootView, id);
      if (draftOptions == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.switch_draft;
      SwitchCompat switchDraft = ViewBindings.findChildViewById(rootView, id);
      if (switchDraft == null) {
        break missingId;
      }

      id = R.id.text_input;
      // The input is typed as TextInputEditText, so a plain EditText under text_input would fail
      // the cast made by this assignment.
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_length_count;
      MaterialTextView textLengthCount = ViewBindings.findChildViewById(rootView, id);
      if (textLengthCount == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all ten lookups succeed.
      return new SharedUserLongFormInputBinding((ConstraintLayout) rootView, attachPhotoIcon,
          attachSignatureIcon, checkboxFavIcon, composeView, draftOptions, scrollView2, switchDraft,
          textInput, textLengthCount, thumbnail);
    }
    // Example: if switch_draft and thumbnail are both absent, id was last set to switch_draft, so
    // the message names it and thumbnail is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
