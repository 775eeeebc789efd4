/*
 * Base for presenters bound to a SouvenirDetailsView; subclasses handle SouvenirEvent values
 * through onEvent.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class SouvenirPresenter : BasePresenter<SouvenirDetailsView>() {
    abstract fun onEvent(event: SouvenirEvent)

}
