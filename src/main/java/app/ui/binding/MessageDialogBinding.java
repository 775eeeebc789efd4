/*
 * Binds the dialog_fragment_message_v2 layout: a title and a body text view, an OK text view, two
 * MaterialButtons named fcm and inApp, and a LinearLayout root. inflate creates the tree
 * unattached and passes it to bind. bind looks up five children by id and takes the content field
 * from the root itself. A missing child makes bind throw with the first absent id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class MessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A MaterialTextView, even though its id is button_ok_cta. The field type, not the id, decides
   * which class the view must be.
   */
  @NonNull
  public final MaterialTextView okCta;

  /**
   * The same object as the root. bind takes it from rootView directly instead of looking it up, so
   * content and getRoot return one LinearLayout.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialButton fcm;

  @NonNull
  public final MaterialButton inApp;

  @NonNull
  public final MaterialTextView textViewText;

  @NonNull
  public final MaterialTextView textViewTitle;

  private MessageDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView okCta,
      @NonNull LinearLayout content, @NonNull MaterialButton fcm, @NonNull MaterialButton inApp,
      @NonNull MaterialTextView textViewText, @NonNull MaterialTextView textViewTitle) {
    this.rootView = rootView;
    this.okCta = okCta;
    this.content = content;
    this.fcm = fcm;
    this.inApp = inApp;
    this.textViewText = textViewText;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the LinearLayout root rather than
    // the parent. When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_fragment_message_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked in the order button_ok_cta, fcm, inApp, text_view_text, text_view_title. The first
      // missing one is reported.
      id = R.id.button_ok_cta;
      MaterialTextView okCta = ViewBindings.findChildViewById(rootView, id);
      if (okCta == null) {
        break missingId;
      }

      // No lookup and no null check here. The root itself is cast, so a root that is not a
      // LinearLayout fails with ClassCastException at this point, before fcm is looked up.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.fcm;
      MaterialButton fcm = ViewBindings.findChildViewById(rootView, id);
      if (fcm == null) {
        break missingId;
      }

      id = R.id.inApp;
      MaterialButton inApp = ViewBindings.findChildViewById(rootView, id);
      if (inApp == null) {
        break missingId;
      }

      id = R.id.text_view_text;
      MaterialTextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Receives content and the cast root as two arguments that refer to the same view.
      return new MessageDialogBinding((LinearLayout) rootView, okCta, content, fcm, inApp,
          textViewText, textViewTitle);
    }
    // For example, if inApp is absent, the okCta and fcm lookups pass and id still holds
    // R.id.inApp. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
