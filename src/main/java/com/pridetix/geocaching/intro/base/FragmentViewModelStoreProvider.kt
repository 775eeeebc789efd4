/*
 * Acts as a function that returns the wrapped fragment's ViewModelStore each time it is invoked.
 */
package com.pridetix.geocaching.intro.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.viewModelStore
    }
}
