/*
 * Abstract base binding that keeps a WebView, an ImageTextCtaView and an InitialLoadingView from
 * one layout as final fields, assigned once after the ViewDataBinding constructor runs.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public abstract class WebStateBaseBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @NonNull
  public final ImageTextCtaView ctaView;

  @NonNull
  public final InitialLoadingView loadingView;

  /**
   * The three views must be passed in this order, and each is stored as given.
   */
  protected WebStateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, ImageTextCtaView ctaView, InitialLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.ctaView = ctaView;
    this.loadingView = loadingView;
  }
}
