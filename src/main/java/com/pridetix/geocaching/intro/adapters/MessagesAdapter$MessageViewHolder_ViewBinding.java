/*
 * Copies the four row views of a MessagesAdapter.MessageViewHolder into its fields when
 * constructed, and nulls those fields in unbind. It keeps the holder so that unbind can run only
 * once.
 */
package com.pridetix.geocaching.intro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class MessagesAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageViewHolder target;

  public MessagesAdapter$MessageViewHolder_ViewBinding(MessagesAdapter.MessageViewHolder target, View source) {
    this.target = target;

    // Each lookup passes its field's name, so a view that is missing or of the wrong type is
    // reported by that field. message and timestamp use the platform text1 and text2 ids, avatar
    // uses icon1, and attachment uses the app's image id.
    target.message = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'message'", TextView.class);
    target.timestamp = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'timestamp'", TextView.class);
    target.avatar = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.icon1, "field 'avatar'", ImageView.class);
    target.attachment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'attachment'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessagesAdapter.MessageViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.timestamp = null;
    target.avatar = null;
    target.attachment = null;
  }
}
