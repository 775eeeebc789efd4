/*
 * Builds navigation actions for the filter dialogs. Three of them use ActionOnlyNavDirections with
 * no arguments, while the multi-select action carries its type string. The private constructor and
 * the private data class mean the companion functions are the only way to create these actions.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class FilterDialogDirections private constructor() {
    private data class ToDTMultiSelectFragment(val multiSelectType : String) : NavDirections {
        override val actionId = R.id.toDTMultiSelectFragment

        /**
         * Builds a new Bundle on each read and stores the value under the key "multiSelectType",
         * which the destination must read with that same key.
         */
        override val arguments: Bundle
            get(){
                val result = Bundle()
                result.putString("multiSelectType", multiSelectType)
                return result
            }

    }

    companion object {
        fun toAttributeFilter(): NavDirections =
            ActionOnlyNavDirections(R.id.toNewAttributeFilterDialog)

        fun toMultiSelect(multiSelectType: String): NavDirections {
            return ToDTMultiSelectFragment(multiSelectType)
        }

        fun toCacheTypeFilter(): NavDirections =
            ActionOnlyNavDirections(R.id.toNewCacheTypeFilterDialog)

        fun toCacheSizeFilter(): NavDirections =
            ActionOnlyNavDirections(R.id.toNewCacheSizeFilterDialog)

    }

}
