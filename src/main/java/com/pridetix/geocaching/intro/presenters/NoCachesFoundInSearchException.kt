package com.pridetix.geocaching.intro.presenters

/**
 * LocationSearchPresenter.onSearchError maps this to LocationSearchError.INVALID_CODE.
 */
class NoCachesFoundInSearchException(reason: String) : Throwable(reason)
