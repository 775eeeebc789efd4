/*
 * Supplies a fragment whose whole view comes from the profile_nav_host_fragment layout and adds
 * nothing else beyond the base Fragment class.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.Fragment

class ProfileNavHostFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false means the container only supplies layout parameters, so the inflated view
        // is returned without being added to it here.
        return inflater.inflate(R.layout.profile_nav_host_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
