package com.pridetix.geocaching.intro.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

/**
 * Binds the list, swipe container, empty view and error banner of the message center layout.
 */
public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
    this.target = target;

    target.listView = butterknife.a.c_2.a(source, android.R.id.list, "field 'listView'", ListView.class);
    target.swipeLayout = butterknife.a.c_2.a(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // emptyView and bannerError are taken as plain View, with no class argument.
    target.emptyView = butterknife.a.c_2.a(source, R.id.empty_view, "field 'emptyView'");
    target.bannerError = butterknife.a.c_2.a(source, R.id.banner_network_error, "field 'bannerError'");
  }

  @Override
  public void unbind() {
    MessageCenterFragment target = this.target;
    // A second unbind throws. The binding is single-use once cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeLayout = null;
    target.emptyView = null;
    target.bannerError = null;
  }
}
