/*
 * Holds the resource ids and optional title click action for one help row.
 */
package app.valvorio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GZHelpRow(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val illustration: Int,
    val onClick: (() -> Unit)? = null
)
