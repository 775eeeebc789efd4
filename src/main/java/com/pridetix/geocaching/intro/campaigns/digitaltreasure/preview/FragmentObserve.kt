package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] for as long as the fragment's view lives and hands each value to [action] on
 * the main thread. Call it once the view exists (onViewCreated).
 */
fun <T> Fragment.observe(flow: Flow<T>, action: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        flow.collect { action(it) }
    }
}
