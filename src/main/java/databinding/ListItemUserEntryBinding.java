/*
 * Binds a log-entry row of seven child views (two ImageViews, four TextViews and a nested
 * LinearLayout) under a LinearLayout root. inflate creates the row detached, adds it to the parent
 * only when attachToParent is true, and always passes the row to bind. bind looks up every child
 * by id in a fixed order. Every lookup that fails leaves the labeled block and reaches one shared
 * throw, where id still holds the failing id, so the NullPointerException names the first view
 * missing from the layout. The binding holds only these final references and no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/**
 * Binding for list_item_user_entry (one log row of TrackableLogsFragment): the author's avatar and
 * name, the log type icon and event line, the message and the "view photos" group.
 */
public final class ListItemUserEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final ImageView actionContextIcon;

  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView userMessageText;

  @NonNull
  public final TextView viewPhotosText;

  @NonNull
  public final LinearLayout photosGroup;

  private ListItemUserEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView userAvatar,
      @NonNull TextView userNameText, @NonNull ImageView actionContextIcon,
      @NonNull TextView eventText, @NonNull TextView userMessageText,
      @NonNull TextView viewPhotosText, @NonNull LinearLayout photosGroup) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userNameText = userNameText;
    this.actionContextIcon = actionContextIcon;
    this.eventText = eventText;
    this.userMessageText = userMessageText;
    this.viewPhotosText = viewPhotosText;
    this.photosGroup = photosGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUserEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the row, not the parent; any attaching
    // is done by the addView below, so bind always receives the row root.
    View root = inflater.inflate(R.layout.list_item_user_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUserEntryBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup; after a break it holds the id that failed, for example
    // text_view_event when the avatar, name and action icon were all found.
    int id;
    // The label names a plain block, not a loop: break missingId skips the constructor call and
    // lands on the throw after the block.
    missingId: {
      id = R.id.image_view_user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.image_view_action_context;
      ImageView actionContextIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionContextIcon == null) {
        break missingId;
      }

      id = R.id.text_view_event;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.text_view_user_message;
      TextView userMessageText = ViewBindings.findChildViewById(rootView, id);
      if (userMessageText == null) {
        break missingId;
      }

      id = R.id.text_view_view_photos;
      TextView viewPhotosText = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotosText == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_photos_group;
      LinearLayout photosGroup = ViewBindings.findChildViewById(rootView, id);
      if (photosGroup == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast needs the layout's root
      // element to be a LinearLayout.
      return new ListItemUserEntryBinding((LinearLayout) rootView, userAvatar, userNameText,
          actionContextIcon, eventText, userMessageText, viewPhotosText, photosGroup);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
