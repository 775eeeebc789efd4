package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

/**
 * Fills the five view fields of a conversation row holder and clears them again in unbind.
 */
public class MessageCenterFragment$ConversationListItem$ConversationViewHolder_ViewBinding implements Unbinder {
  private MessageCenterFragment.ConversationListItem.ConversationViewHolder target;

  /**
   * Every view is looked up in source by its id. The quoted field name accompanies each lookup.
   */
  public MessageCenterFragment$ConversationListItem$ConversationViewHolder_ViewBinding(MessageCenterFragment.ConversationListItem.ConversationViewHolder target,
      View source) {
    this.target = target;

    target.portrait = butterknife.a.c_2.a(source, R.id.portrait, "field 'portrait'", ImageView.class);
    target.unreadBadge = butterknife.a.c_2.a(source, R.id.unread_badge, "field 'unreadBadge'", ImageView.class);
    target.recipientName = butterknife.a.c_2.a(source, R.id.recipient_name, "field 'recipientName'", TextView.class);
    target.snippet = butterknife.a.c_2.a(source, R.id.message_snippet, "field 'snippet'", TextView.class);
    target.timestamp = butterknife.a.c_2.a(source, R.id.timestamp, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCenterFragment.ConversationListItem.ConversationViewHolder target = this.target;
    // unbind may run only once. A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.portrait = null;
    target.unreadBadge = null;
    target.recipientName = null;
    target.snippet = null;
    target.timestamp = null;
  }
}
