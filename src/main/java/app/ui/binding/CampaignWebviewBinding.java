/*
 * Holds typed references to the web view, the error call-to-action view and the loading view of
 * the campaign web view layout, whose root must be a ConstraintLayout. Both inflate overloads
 * inflate the layout and hand the root to bind. bind can also be called on a root inflated
 * elsewhere. It looks up each child by id and builds the binding through the private constructor.
 * All fields are final, so they are fixed once the binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class CampaignWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageTextCtaView campaignWebviewErrorCta;

  @NonNull
  public final InitialLoadingView campaignWebviewLoader;

  @NonNull
  public final WebView webview;

  private CampaignWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageTextCtaView campaignWebviewErrorCta,
      @NonNull InitialLoadingView campaignWebviewLoader, @NonNull WebView webview) {
    this.rootView = rootView;
    this.campaignWebviewErrorCta = campaignWebviewErrorCta;
    this.campaignWebviewLoader = campaignWebviewLoader;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, while attaching is left
    // to the next step; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_campaign_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.campaign_webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.campaign_webview_error_cta;
      ImageTextCtaView campaignWebviewErrorCta = ViewBindings.findChildViewById(rootView, id);
      if (campaignWebviewErrorCta == null) {
        break missingId;
      }

      id = R.id.campaign_webview_loader;
      InitialLoadingView campaignWebviewLoader = ViewBindings.findChildViewById(rootView, id);
      if (campaignWebviewLoader == null) {
        break missingId;
      }

      return new CampaignWebviewBinding((ConstraintLayout) rootView, campaignWebviewErrorCta,
          campaignWebviewLoader, webview);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into
    // package:type/entry form, so a missing web view gives a message ending id/campaign_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
