package com.pridetix.geocaching.intro.base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

/**
 * Dialog base whose coroutine scope follows the fragment lifecycle.
 */
abstract class BaseDialogFragment : DialogFragment(), BaseViewUtil {

    override val coroutineScope = lifecycleScope
}
