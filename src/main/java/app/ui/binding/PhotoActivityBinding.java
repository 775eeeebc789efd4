/*
 * Gives typed access to a photo activity row layout: a user avatar ShapeableImageView, action and
 * photo icon ImageViews, a LinearLayout group for viewing photos, and four MaterialTextViews for
 * the event, message, user name and view-photos label. Only bind is offered, so callers must
 * already hold the inflated root. bind checks the eight children in field order and throws
 * NullPointerException naming the first absent one. Only then does it cast the root and build a
 * holder whose fields never change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class PhotoActivityBinding implements ViewBinding {
  /**
   * The view bind received; anything but a ConstraintLayout makes bind throw ClassCastException
   * after all lookups succeed.
   */
  private final ConstraintLayout rootView;

  public final ImageView imageViewActionContext;

  public final ImageView imageViewPhotoIcon;

  /**
   * Typed as ShapeableImageView rather than ImageView, so the material library's shape settings
   * are reachable on it.
   */
  public final ShapeableImageView imageViewUserAvatar;

  public final LinearLayout linearLayoutViewPhotosGroup;

  public final MaterialTextView textViewEvent;

  public final MaterialTextView textViewUserMessage;

  public final MaterialTextView textViewUserName;

  public final MaterialTextView textViewViewPhotos;

  private PhotoActivityBinding(ConstraintLayout rootView, ImageView imageViewActionContext,
      ImageView imageViewPhotoIcon, ShapeableImageView imageViewUserAvatar,
      LinearLayout linearLayoutViewPhotosGroup, MaterialTextView textViewEvent,
      MaterialTextView textViewUserMessage, MaterialTextView textViewUserName,
      MaterialTextView textViewViewPhotos) {
    this.rootView = rootView;
    this.imageViewActionContext = imageViewActionContext;
    this.imageViewPhotoIcon = imageViewPhotoIcon;
    this.imageViewUserAvatar = imageViewUserAvatar;
    this.linearLayoutViewPhotosGroup = linearLayoutViewPhotosGroup;
    this.textViewEvent = textViewEvent;
    this.textViewUserMessage = textViewUserMessage;
    this.textViewUserName = textViewUserName;
    this.textViewViewPhotos = textViewViewPhotos;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is inflated here; the caller must pass the root of the matching layout, or the first
   * lookup that fails names its id.
   */
  public static PhotoActivityBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // Ids are tried in field order: a layout missing both the avatar, checked third, and the
      // user name, checked seventh, reports the avatar.
      id = R.id.image_view_action_context;
      ImageView imageViewActionContext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewActionContext == null) {
        break missingId;
      }

      id = R.id.image_view_photo_icon;
      ImageView imageViewPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhotoIcon == null) {
        break missingId;
      }

      id = R.id.image_view_user_avatar;
      ShapeableImageView imageViewUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserAvatar == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_photos_group;
      LinearLayout linearLayoutViewPhotosGroup = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutViewPhotosGroup == null) {
        break missingId;
      }

      id = R.id.text_view_event;
      MaterialTextView textViewEvent = ViewBindings.findChildViewById(rootView, id);
      if (textViewEvent == null) {
        break missingId;
      }

      id = R.id.text_view_user_message;
      MaterialTextView textViewUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserMessage == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      MaterialTextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.text_view_view_photos;
      MaterialTextView textViewViewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (textViewViewPhotos == null) {
        break missingId;
      }

      // All eight lookups passed, so the root cast is the only failure left.
      return new PhotoActivityBinding((ConstraintLayout) rootView, imageViewActionContext,
          imageViewPhotoIcon, imageViewUserAvatar, linearLayoutViewPhotosGroup, textViewEvent,
          textViewUserMessage, textViewUserName, textViewViewPhotos);
    }
    // getResourceName turns the failing int id into its full name, in the form package:id/entry,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
