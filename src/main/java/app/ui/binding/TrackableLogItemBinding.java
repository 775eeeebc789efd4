/*
 * Gives typed access to the six views of one trackable log row. Both inflate overloads build the
 * row unattached and hand its root to bind, which can also be called on a row view that was
 * inflated elsewhere, for example one being reused. bind checks the six ids in order and stops at
 * the first view it cannot find, reporting that id by resource name. Only a row where every view
 * is present produces a binding.
 */
package app.ui.binding;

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
 * Binding for trackable_log_item, one trackable log: the logger's avatar and name, the log type icon, the summary line, the log text and its rich
 * (formatted) form.
 */
public final class TrackableLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewUserAvatar;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final ImageView imageViewLogType;

  @NonNull
  public final TextView textViewLogSummary;

  @NonNull
  public final TextView textViewLogText;

  @NonNull
  public final TextView richLogText;

  private TrackableLogItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewUserAvatar, @NonNull TextView textViewUserName, @NonNull ImageView imageViewLogType, @NonNull TextView textViewLogSummary, @NonNull TextView textViewLogText, @NonNull TextView richLogText) {
    this.rootView = rootView;
    this.imageViewUserAvatar = imageViewUserAvatar;
    this.textViewUserName = textViewUserName;
    this.imageViewLogType = imageViewLogType;
    this.textViewLogSummary = textViewLogSummary;
    this.textViewLogText = textViewLogText;
    this.richLogText = richLogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackableLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the case with no parent and no attaching, so the row's root keeps no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackableLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.trackable_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackableLogItemBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so after a break this variable names the
    // view that was not found.
    int id;
    // Any failed lookup breaks to the error code below this block. When all lookups succeed, the
    // block returns, so the throw is reached only after a missing view.
    missingId: {
      id = R.id.image_view_user_avatar;
      ImageView imageViewUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserAvatar == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.image_view_log_type;
      ImageView imageViewLogType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogType == null) {
        break missingId;
      }

      id = R.id.text_view_log_summary;
      TextView textViewLogSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogSummary == null) {
        break missingId;
      }

      id = R.id.text_view_log_text;
      TextView textViewLogText = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogText == null) {
        break missingId;
      }

      id = R.id.rich_log_text;
      // rich_log_text is required just like the plain log text, so a layout without it fails bind
      // even if all the other views exist.
      TextView richLogText = ViewBindings.findChildViewById(rootView, id);
      if (richLogText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the row's root is not a LinearLayout, even if all
      // six children are found.
      return new TrackableLogItemBinding((LinearLayout) rootView, imageViewUserAvatar, textViewUserName, imageViewLogType, textViewLogSummary, textViewLogText, richLogText);
    }
    // For example, a missing image_view_log_type leaves id at R.id.image_view_log_type, which the
    // resources turn into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a full binding or this exception, never a binding with a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
