/*
 * Holds two reusable lazy-list item bodies as stored lambdas, so the same instances can be passed
 * in each time: a paged loading indicator and a fixed 60 dp blank spacer.
 */
package com.pridetix.geocaching.intro.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.PagedLoading

object OmniSearchComposables {

    val itemContentOne: @Composable LazyItemScope.() -> Unit = {
        PagedLoading()
    }

    val itemContentTwo: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(60.dp))
    }
}
