/*
 * Assigns the six view fields of ConversationActivity by looking up ids in the source view through
 * b_2 calls. The list, messageInput and thumb lookups also pass their field's class, while the
 * other three stay plain View. unbind nulls the same fields and drops the target reference.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.BlockingListView;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.list = b_2.d(source, android.R.id.list, "field 'list'", BlockingListView.class);
    target.messageInput = b_2.d(source, R.id.message_input, "field 'messageInput'", EditText.class);
    target.sendMessageButton = b_2.c(source, R.id.send_message, "field 'sendMessageButton'");
    target.attachPhotoButton = b_2.c(source, R.id.attach_photo, "field 'attachPhotoButton'");
    target.thumb = b_2.d(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.thumbHolder = b_2.c(source, R.id.thumb_holder, "field 'thumbHolder'");
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind returns here because the target was already cleared, so the fields are
    // nulled only once.
    if (target == null) return;
    this.target = null;

    target.list = null;
    target.messageInput = null;
    target.sendMessageButton = null;
    target.attachPhotoButton = null;
    target.thumb = null;
    target.thumbHolder = null;
  }
}
