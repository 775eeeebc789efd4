/*
 * Draws the tips-for-finding-a-cache top bar with a localized title, passing BackTopBarWithTitle a
 * callback that sends GZAction.GO_BACK to the view model's handleAction.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.more.GZAction
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle

class DnfTipsHeaderContent(private val model: NavigationViewModel) {
    @Composable
    fun drawTipsHeader() {
        BackTopBarWithTitle(title = stringResource(id = R.string.tips_for_finding_a_cache), {
            model.handleAction(GZAction.GO_BACK)
        })
    }
}
