/*
 * Function object that returns the wrapped fragment's ViewModelStore, read anew on each call.
 */
package app.fragment.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = fragment.viewModelStore
}
