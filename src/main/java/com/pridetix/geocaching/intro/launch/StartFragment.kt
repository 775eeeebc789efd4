/*
 * Navigates away from this screen when its view model reports a NavigateTo state. The fragment
 * subscribes first, then makes the view model's call, and lets the base fragment build the view.
 */
package com.pridetix.geocaching.intro.launch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.base.BaseFragment

class StartFragment : BaseFragment() {
  private val viewModel by viewModels<StartVM>()

  private fun navigate(navigationState: StartNavigationAction.NavigationState) {
    // Idle states are ignored, so only NavigateTo triggers navigation.
    if (navigationState is StartNavigationAction.NavigationState.NavigateTo) {
      findNavController().navigate(navigationState.direction)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    viewModel.navigationStates.subscribe(this::navigate)

    viewModel.doNothingFor750L()

    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
