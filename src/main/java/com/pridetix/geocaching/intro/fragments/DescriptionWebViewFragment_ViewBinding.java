/*
 * Binds DescriptionWebViewFragment's WebView from the inflated layout and clears it on unbind.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class DescriptionWebViewFragment_ViewBinding implements Unbinder {
  private DescriptionWebViewFragment target;

  public DescriptionWebViewFragment_ViewBinding(DescriptionWebViewFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_description, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    DescriptionWebViewFragment target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call sets target to null
    // before clearing the WebView field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
