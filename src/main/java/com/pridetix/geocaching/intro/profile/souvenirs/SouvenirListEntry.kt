/*
 * Renders one souvenir from a fixed list as a line item and turns its click into a PageChanged
 * action for the caller.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2

class SouvenirListEntry(
    private val souvenirs: List<Souvenir2>,
    private val onAction: (SouvenirsListAction) -> Unit
) {
    private fun onSouvenirIndexClicked(index: Int) {
        onAction(SouvenirsListAction.PageChanged(index))
    }

    @Composable
    fun renderSouvenirEntry(scope: LazyItemScope, index: Int) {
        // The index must lie within the list; an out-of-range index throws during composition.
        val souvenir = souvenirs[index]
        souvenir.LineItem(modifier = Modifier, onClick = { onSouvenirIndexClicked(it) })
    }
}
