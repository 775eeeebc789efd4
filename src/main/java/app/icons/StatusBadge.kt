package app.icons

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** The status badge of a cache, as [statusBadge] picks it: its colour and its label. */
data class StatusBadge(@ColorRes val color: Int, @StringRes val text: Int)
