/*
 * Binds a conversation row's view holder to its child views. The constructor looks up five views
 * in the source view by resource id and stores them, typed, in the holder's fields, and unbind
 * sets those same fields to null. The holder is kept in target so unbind can reach it later.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import viewutils.ViewFinder;

import com.pridetix.geocaching.intro.R;

public class MessageCenterFragment$ConversationListItem$ConversationViewHolder_ViewBinding implements Unbinder {
  private MessageCenterFragment.ConversationListItem.ConversationViewHolder target;

  public MessageCenterFragment$ConversationListItem$ConversationViewHolder_ViewBinding(MessageCenterFragment.ConversationListItem.ConversationViewHolder target, View source) {
    this.target = target;
    // Each lookup passes a description of the field it fills, and the class argument gives the
    // type the found view is returned as.
    target.portrait = ViewFinder.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", ImageView.class);
    target.unreadBadge = ViewFinder.findRequiredViewAsType(source, R.id.unread_badge, "field 'unreadBadge'", ImageView.class);
    target.recipientName = ViewFinder.findRequiredViewAsType(source, R.id.recipient_name, "field 'recipientName'", TextView.class);
    target.snippet = ViewFinder.findRequiredViewAsType(source, R.id.message_snippet, "field 'snippet'", TextView.class);
    target.timestamp = ViewFinder.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears every field the constructor set, so the holder stops holding the row's views.
    target.portrait = null;
    target.unreadBadge = null;
    target.recipientName = null;
    target.snippet = null;
    target.timestamp = null;
  }

}
