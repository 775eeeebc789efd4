/*
 * Binds and releases a MessageViewHolder's four view fields. Within source, the constructor
 * assigns message and timestamp from the platform text1 and text2 ids, avatar from icon1 and
 * attachment from R.id.image. The string passed with each id names its field.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class MessagesAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageViewHolder target;

  public MessagesAdapter$MessageViewHolder_ViewBinding(MessagesAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.message = butterknife.c.d_2.b(source, android.R.id.text1, "field 'message'", TextView.class);
    target.timestamp = butterknife.c.d_2.b(source, android.R.id.text2, "field 'timestamp'", TextView.class);
    target.avatar = butterknife.c.d_2.b(source, android.R.id.icon1, "field 'avatar'", ImageView.class);
    target.attachment = butterknife.c.d_2.b(source, R.id.image, "field 'attachment'", ImageView.class);
  }

  @Override
  public void a() {
    MessagesAdapter.MessageViewHolder target = this.target;
    // Unbinding works only once: target is dropped before the fields are cleared, so a second call
    // sees null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no references to the row's views.
    target.message = null;
    target.timestamp = null;
    target.avatar = null;
    target.attachment = null;
  }
}
