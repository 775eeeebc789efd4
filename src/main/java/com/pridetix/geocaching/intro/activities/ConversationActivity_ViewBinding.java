/*
 * Wires ConversationActivity's view fields by id from a root view and clears them again on unbind.
 * The constructor looks up each id with the required-view helpers, which fail when a view is
 * absent, and unbind nulls the same fields once.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.BlockingListView;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", BlockingListView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'messageInput'", EditText.class);
    target.sendMessageButton = Utils.findRequiredView(source, R.id.send_message, "field 'sendMessageButton'");
    target.attachPhotoButton = Utils.findRequiredView(source, R.id.attach_photo, "field 'attachPhotoButton'");
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.thumbHolder = Utils.findRequiredView(source, R.id.thumb_holder, "field 'thumbHolder'");
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.messageInput = null;
    target.sendMessageButton = null;
    target.attachPhotoButton = null;
    target.thumb = null;
    target.thumbHolder = null;
  }
}
