/*
 * Lazy-list item object that feeds the activity's callEditPremiumCheckbox the title s and a
 * checked state read from premiumRef. Changes go to model.premium through updateFlag.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

class ToggleItem(
    val activity: EditCacheActivity,
    val s: String,
    val premiumRef: Ref.BooleanRef,
    val model: EditGeocacheViewModel
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope) {
        p1.apply {
            // checked is read from premiumRef.element, but updates write only model.premium, so
            // the ref itself is never changed here.
            activity.callEditPremiumCheckbox(
                title = s,
                checked = premiumRef.element,
                callback = { updateFlag(model, it) })
        }
    }

    fun updateFlag(model: EditGeocacheViewModel, z: Boolean) {
        model.premium = z
    }
}
