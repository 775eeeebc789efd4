/*
 * Binds a RelativeLayout-rooted row with a portrait image, a recipient name, a message snippet, a
 * timestamp and an unread badge image. Only bind is offered, so the caller supplies an already
 * inflated view. bind finds the five children by id in a fixed order and either builds the binding
 * or throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialTextView messageSnippet;

  @NonNull
  public final ShapeableImageView portrait;

  @NonNull
  public final MaterialTextView recipientName;

  @NonNull
  public final MaterialTextView timestamp;

  /**
   * A plain ImageView, unlike the ShapeableImageView used for portrait.
   */
  @NonNull
  public final ImageView unreadBadge;

  private MessageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialTextView messageSnippet, @NonNull ShapeableImageView portrait,
      @NonNull MaterialTextView recipientName, @NonNull MaterialTextView timestamp,
      @NonNull ImageView unreadBadge) {
    this.rootView = rootView;
    this.messageSnippet = messageSnippet;
    this.portrait = portrait;
    this.recipientName = recipientName;
    this.timestamp = timestamp;
    this.unreadBadge = unreadBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a RelativeLayout containing all five ids. A missing id gives a
   * NullPointerException, and a wrong root type gives a ClassCastException at the cast on return.
   */
  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks here with id left on that view. For example, a missing
    // recipient_name stops the search before timestamp and unread_badge are looked up.
    missingId: {
      id = R.id.message_snippet;
      MaterialTextView messageSnippet = ViewBindings.findChildViewById(rootView, id);
      if (messageSnippet == null) {
        break missingId;
      }

      id = R.id.portrait;
      ShapeableImageView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      MaterialTextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.timestamp;
      MaterialTextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.unread_badge;
      ImageView unreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (unreadBadge == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed.
      return new MessageItemBinding((RelativeLayout) rootView, messageSnippet, portrait,
          recipientName, timestamp, unreadBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
