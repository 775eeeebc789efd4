/*
 * Fragment base that gives BaseViewUtil the fragment's lifecycle scope.
 */
package com.pridetix.geocaching.intro.base

import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.fragments.Fragment

abstract class BaseFragment : Fragment(), BaseViewUtil {

    override val coroutineScope = lifecycleScope
}
