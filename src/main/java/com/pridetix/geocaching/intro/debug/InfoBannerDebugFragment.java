/*
 * Debug screen hosted in Compose: onCreateView inflates the binding, keeps it in a field, sets its
 * ComposeView content to draw DrawDebugInfoBanner, then returns the binding's root.
 */
package com.pridetix.geocaching.intro.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.fragments.BaseFragment;

import app.ui.binding.InfoBannerDebugBinding;
import kotlin.Unit;

public final class InfoBannerDebugFragment extends BaseFragment {
   private InfoBannerDebugBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment's container attaches the returned view itself.
      InfoBannerDebugBinding inflated = InfoBannerDebugBinding.inflate(inflater, container, false);
      this.binding = inflated;

      // The lambda passes 0 as the changed flags and returns Unit.INSTANCE to satisfy the Kotlin
      // function type.
      inflated.composeView.setContent((composer, changed) -> {
         InfoBannerDebugKt.DrawDebugInfoBanner(composer, 0);
         return Unit.INSTANCE;
      });
      return this.binding.getRoot();
   }
}
