/*
 * Gives the debug info banner layout a typed handle whose root is a single ComposeView, so a
 * screen sets its Compose content on composeView directly. inflate builds the layout unattached
 * and casts its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of info_banner_debug: one Compose view, the whole screen.
 */
public final class InfoBannerDebugBinding implements ViewBinding {
  @NonNull
  public final ComposeView composeView;

  private InfoBannerDebugBinding(@NonNull ComposeView composeView) {
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return composeView;
  }

  @NonNull
  public static InfoBannerDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_banner_debug, parent, false);
    // Attaching needs a parent, so a true attachToParent with a null parent returns the view
    // unattached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new InfoBannerDebugBinding((ComposeView) root);
  }
}
