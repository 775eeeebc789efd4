/*
 * Abstract base for description presenters: binds a DescriptionViewListener view and requires an
 * onEvent handler for DescriptionEvent values.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class DescriptionPresenter : BasePresenter<DescriptionViewListener>() {

    abstract fun onEvent(event: DescriptionEvent)
}
