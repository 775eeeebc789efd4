/*
 * Lazy-list item object that, when invoked, gives the activity's callRadioButtonMultipleSelector
 * the title s, the shared difficulty_terrain_subtitle string and the list from
 * DifficultyOptions.terrains(). It takes no model, so no selection is stored here.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.R
import ratings.DifficultyOptions

//draw terrain
class TerrainItem(
    val activity: EditCacheActivity,
    val s: String
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        lazyItemScope.apply {
            activity.callRadioButtonMultipleSelector(
                title = s,
                subtitle = activity.getString(R.string.difficulty_terrain_subtitle),
                values = DifficultyOptions.terrains()
            )
        }
    }
}
