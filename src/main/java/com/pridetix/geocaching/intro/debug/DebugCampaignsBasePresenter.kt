/*
 * Declares the presenter contract for the debug campaigns view and adds one hook that subclasses
 * must implement for when the fragment is displayed.
 */
package com.pridetix.geocaching.intro.debug

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class DebugCampaignsBasePresenter : BasePresenter<DebugCampaignsResponseView>() {
    abstract fun onFragmentDisplayed()
}
