/*
 * Binds the message list screen: a recipient header with an autocomplete name field, a
 * BlockingListView of messages and a network-error banner. A compose footer holds a text input,
 * the attach_photo and send_message images, and a thumbnail with its holder. Either inflate form
 * creates the LinearLayout root unattached and hands it to bind, which looks up all ten children
 * in order and throws naming the first one missing. No view is optional here, so a layout lacking
 * any of them fails at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.BlockingListView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachPhoto;

  @NonNull
  public final MaterialTextView bannerNetworkError;

  @NonNull
  public final LinearLayout footerComposeMessage;

  @NonNull
  public final LinearLayout headerRecipient;

  /**
   * Typed as the app's BlockingListView but found under the framework id android.R.id.list, so the
   * layout must use that id on a view of this type.
   */
  @NonNull
  public final BlockingListView list;

  @NonNull
  public final TextInputEditText messageInput;

  @NonNull
  public final AutoCompleteTextView recipientName;

  @NonNull
  public final ImageView sendMessage;

  @NonNull
  public final ImageView thumbnail;

  /**
   * thumbnail and thumbnailHolder are looked up independently; bind does not check how they are
   * nested.
   */
  @NonNull
  public final FrameLayout thumbnailHolder;

  private MessageListBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachPhoto,
      @NonNull MaterialTextView bannerNetworkError,
      @NonNull LinearLayout footerComposeMessage, @NonNull LinearLayout headerRecipient,
      @NonNull BlockingListView list, @NonNull TextInputEditText messageInput,
      @NonNull AutoCompleteTextView recipientName, @NonNull ImageView sendMessage,
      @NonNull ImageView thumbnail, @NonNull FrameLayout thumbnailHolder) {
    this.rootView = rootView;
    this.attachPhoto = attachPhoto;
    this.bannerNetworkError = bannerNetworkError;
    this.footerComposeMessage = footerComposeMessage;
    this.headerRecipient = headerRecipient;
    this.list = list;
    this.messageInput = messageInput;
    this.recipientName = recipientName;
    this.sendMessage = sendMessage;
    this.thumbnail = thumbnail;
    this.thumbnailHolder = thumbnailHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container-specific layout params and stays
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.attach_photo;
      ImageView attachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (attachPhoto == null) {
        break missingId;
      }

      id = R.id.banner_network_error;
      MaterialTextView bannerNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (bannerNetworkError == null) {
        break missingId;
      }

      id = R.id.footer_compose_message;
      LinearLayout footerComposeMessage = ViewBindings.findChildViewById(rootView, id);
      if (footerComposeMessage == null) {
        break missingId;
      }

      id = R.id.header_recipient;
      LinearLayout headerRecipient = ViewBindings.findChildViewById(rootView, id);
      if (headerRecipient == null) {
        break missingId;
      }

      // A failure here is reported by getResourceName as android:id/list, from the framework
      // package, not as an app id.
      id = android.R.id.list;
      BlockingListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.message_input;
      TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      AutoCompleteTextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.send_message;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // thumbnail_holder is the tenth and last lookup; reaching the return below means all ten
      // views exist.
      id = R.id.thumbnail_holder;
      FrameLayout thumbnailHolder = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailHolder == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after every child is found, so a wrong root type
      // surfaces as ClassCastException, not as a missing view.
      return new MessageListBinding((LinearLayout) rootView, attachPhoto, bannerNetworkError,
          footerComposeMessage, headerRecipient, list, messageInput, recipientName,
          sendMessage, thumbnail, thumbnailHolder);
    }
    // id holds the id of whichever lookup broke out, e.g. R.id.message_input if that view was
    // absent, and getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
