/*
 * Callback that writes each Boolean it receives straight into the bound item's checked state.
 */
package com.pridetix.geocaching.intro.geocachefilter

class CacheTypeToggle(private val item: CacheTypeItem) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setChecked(value)
    }

    fun setChecked(value: Boolean) {
        item.checked.value = value
    }
}
