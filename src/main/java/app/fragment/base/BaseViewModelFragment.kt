/*
 * Gives each subclass a view model of type VM, which this fragment's ViewModelProvider creates or
 * reuses with the injected factory at the start of onCreateView. The onViewModelReady hook then
 * runs before BaseFragment builds the view, and onDestroy cancels the lifecycle coroutine scope.
 */
package app.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.base.BaseViewUtil
import com.pridetix.geocaching.intro.fragments.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass

/** Utility to make it very easy to get and instance of a viewModel to a Fragment */
abstract class BaseViewModelFragment<VM : ViewModel> (
  private val viewModelClass: KClass<VM>
) : BaseFragment(), BaseViewUtil {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
   */
  protected lateinit var viewModel: VM

  override val coroutineScope: LifecycleCoroutineScope = lifecycleScope

  open fun VM.onViewModelReady(savedInstanceState: Bundle?) { }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // viewModelFactory must already be injected here, or this line throws.
    viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass.java)
    viewModel.onViewModelReady(savedInstanceState)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroy() {
    coroutineScope.cancel()
    super.onDestroy()
  }
}
