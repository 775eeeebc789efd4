/*
 * Binds a FrameLayout-rooted layout holding a WebView, an ImageTextCtaView and an
 * InitialLoadingView. Both inflate overloads feed bind, which requires all three ids and throws
 * with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class LoadingStateWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageTextCtaView errorCta;

  @NonNull
  public final InitialLoadingView loader;

  @NonNull
  public final WebView webView;

  /**
   * The parameter order is webView, errorCta, loader, which differs from the field declaration
   * order. Callers of this constructor must follow the parameter order.
   */
  private LoadingStateWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView webView, @NonNull ImageTextCtaView errorCta,
      @NonNull InitialLoadingView loader) {
    this.rootView = rootView;
    this.webView = webView;
    this.errorCta = errorCta;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the result's root is not added to any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading_state_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateWebviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookup order is web view, error view, loader. If several are absent, the error names the
    // first in this order: for example, loading_state_webview when both it and the loader are
    // missing.
    missingId: {
      id = R.id.loading_state_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loading_state_webview_error_cta;
      ImageTextCtaView errorCta = ViewBindings.findChildViewById(rootView, id);
      if (errorCta == null) {
        break missingId;
      }

      id = R.id.loading_state_webview_loader;
      InitialLoadingView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, so webView comes before errorCta and loader
      // here.
      return new LoadingStateWebviewBinding((FrameLayout) rootView, webView, errorCta, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
