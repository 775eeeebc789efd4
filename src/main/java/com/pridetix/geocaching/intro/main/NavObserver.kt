/*
 * Lets MainActivity open the terms-of-use update screen for each TouUpdate event a LiveData emits.
 */
package com.pridetix.geocaching.intro.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.pridetix.geocaching.intro.touppupdate.TermsOfUseUpdateActivity

@JvmName("observeNav")
fun MainActivity.observeNav(navWatcher: LiveData<NavEvent>) {
    // The activity is the lifecycle owner, so events arrive only while it is started.
    navWatcher.observe(this, object : Observer<NavEvent> {
        override fun onChanged(event: NavEvent) {
            if (event is NavEvent.TouUpdate) {
                startActivity(TermsOfUseUpdateActivity.createIntent(this@observeNav, event.etag))
            }
        }
    })
}
