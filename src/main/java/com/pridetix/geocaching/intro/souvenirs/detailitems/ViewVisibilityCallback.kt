package com.pridetix.geocaching.intro.souvenirs.detailitems

import android.view.View
import com.squareup.picasso.Callback
import java.lang.ref.WeakReference

// Shows the referenced view on onSuccess() and hides it on onError(), if it is still alive.
class ViewVisibilityCallback(private val viewWeakReference: WeakReference<View>) : Callback {
    /**
     * When the view has been collected, get() returns null and nothing changes.
     */
    override fun onSuccess() {
        viewWeakReference.get()?.visibility = View.VISIBLE
    }

    override fun onError(e: Exception?) {
        viewWeakReference.get()?.visibility = View.GONE
    }
}
