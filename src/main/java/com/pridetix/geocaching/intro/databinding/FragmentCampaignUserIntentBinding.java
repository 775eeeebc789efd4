/*
 * Holds the back, cancel and opt-in views of the campaign opt-in layout. inflate creates the
 * layout unattached, adds it to parent on request and passes the root to bind. bind then fetches
 * all three views by ID in one step.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_campaign_user_intent (the campaign's opt-in screen): its back button and the cancel and
 * opt-in buttons.
 */
public final class FragmentCampaignUserIntentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button optInButton;

  private FragmentCampaignUserIntentBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull Button cancelButton, @NonNull Button optInButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.optInButton = optInButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind received.
    return rootView;
  }

  @NonNull
  public static FragmentCampaignUserIntentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_campaign_user_intent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignUserIntentBinding bind(@NonNull View rootView) {
    // Each view is fetched with findViewById from rootView, which searches rootView and every view
    // below it.
    return new FragmentCampaignUserIntentBinding(rootView, rootView.findViewById(R.id.back_button),
        rootView.findViewById(R.id.cancel_button), rootView.findViewById(R.id.opt_in_button));
  }
}
