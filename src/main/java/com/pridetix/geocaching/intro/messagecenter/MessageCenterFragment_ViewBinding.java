/*
 * Fills a message center fragment's list, swipe-to-refresh container, empty view and network error
 * banner fields from the source view when constructed.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import viewutils.ViewFinder;

import com.pridetix.geocaching.intro.R;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
    // The list uses the platform id android.R.id.list, while the other three lookups use the app's
    // own R ids.
    target.listView = ViewFinder.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    target.swipeLayout = ViewFinder.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // emptyView and bannerError are fetched as plain View, so no type is given.
    target.emptyView = ViewFinder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.bannerError = ViewFinder.findRequiredView(source, R.id.banner_network_error, "field 'bannerError'");
  }

  @Override
  public void unbind() {
  }

}
