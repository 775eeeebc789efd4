/*
 * Obtains a view model of the given class from an injected factory in onCreateView, runs an
 * overridable hook on it, then defers to the base view creation.
 */
package com.pridetix.geocaching.intro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.fragments.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass

abstract class BaseViewModelFragment<VM : BaseViewModel>(
  private val viewModelClass: KClass<VM>
) : BaseFragment(), BaseViewUtil {
  /**
   * Must be set before onCreateView, or the lateinit read throws.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override val coroutineScope: LifecycleCoroutineScope = lifecycleScope

  protected lateinit var viewModel: VM

  /**
   * Empty by default; called with the fresh view model as receiver.
   */
  open fun VM.onViewModelCreated(
    savedInstanceState: Bundle?,
  ) {
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass.java)
    viewModel.onViewModelCreated(savedInstanceState)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroy() {
    // Cancels the lifecycle scope before base teardown.
    coroutineScope.cancel()
    super.onDestroy()
  }
}
