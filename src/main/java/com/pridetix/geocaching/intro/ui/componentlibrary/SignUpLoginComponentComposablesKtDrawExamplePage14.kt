package com.pridetix.geocaching.intro.ui.componentlibrary

import com.pridetix.geocaching.intro.R

// Icon for the visibility toggle: "hide" while the content is visible, "show" otherwise.
internal val visibilityToggleIcon: (Boolean) -> Int = { visible ->
  if (visible) R.drawable.visibility_hide else R.drawable.visibility_show
}
