/*
 * Dialog fragment base that gives BaseViewUtil the lifecycle scope.
 */
package com.pridetix.geocaching.intro.base

import androidx.lifecycle.lifecycleScope

abstract class BaseDialogFragment : com.pridetix.geocaching.intro.ui.BaseDialogFragment(), BaseViewUtil {

    override val coroutineScope = lifecycleScope
}
