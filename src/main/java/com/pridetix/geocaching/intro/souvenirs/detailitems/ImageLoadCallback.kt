/*
 * Hides a given error view when an image load succeeds and shows it when the load fails, holding
 * the view weakly so a view already collected is skipped.
 */
package com.pridetix.geocaching.intro.souvenirs.detailitems

import android.view.View
import com.squareup.picasso.Callback
import java.lang.ref.WeakReference

class ImageLoadCallback(private val viewWeakReference: WeakReference<View?>) : Callback {
    override fun onSuccess() {
        viewWeakReference.get()?.also { view ->
            view.visibility = View.GONE
        }
    }

    override fun onError(e: Exception?) {
        viewWeakReference.get()?.also { view ->
            view.visibility = View.VISIBLE
        }
    }
}
