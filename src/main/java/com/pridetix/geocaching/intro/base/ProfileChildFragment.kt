/*
 * Base class for profile screens that run app-component injection in onCreate and register a
 * back-press callback once their view is created.
 */
package com.pridetix.geocaching.intro.base

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.c_2
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.ProfileDateFormat
import com.pridetix.geocaching.intro.util.addOnBackPressedCallback
import com.pridetix.geocaching.intro.util.onBackPressCallback

abstract class ProfileChildFragment : BaseFragment() {

    /**
     * Because this is lateinit, reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var user: ProfileDateFormat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs after super.onCreate and before the view exists, so it is in place by
        // onViewCreated.
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is registered again on each view creation.
        addOnBackPressedCallback(onBackPressCallback {
            c_2.a(this@ProfileChildFragment).Z()
            h()
        })
    }
}
