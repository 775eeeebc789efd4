package com.pridetix.geocaching.intro.util

import android.view.View
import android.view.ViewGroup

/** Adds the view that [create] builds for this parent (inflated against it, not attached) as its last child. */
inline fun ViewGroup.addChildView(create: (ViewGroup) -> View) {
    addView(create(this))
}
