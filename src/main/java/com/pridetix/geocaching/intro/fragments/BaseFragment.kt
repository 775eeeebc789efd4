/*
 * Base fragment giving subclasses the hosting Activity and message dialogs, and notifying
 * GeoApplication on every destroy.
 */
package com.pridetix.geocaching.intro.fragments

import androidx.fragment.app.Fragment
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.activities.Activity

open class BaseFragment : Fragment() {
    fun requireBaseActivity(): Activity {
        // The cast throws when the fragment is detached or hosted by another activity type.
        return activity as Activity
    }

    protected fun forwardToActivity(title: String?, msg: String?) {
        requireBaseActivity().showMessageDialog(title, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        GeoApplication.onFragmentDestroyed()
    }
}
