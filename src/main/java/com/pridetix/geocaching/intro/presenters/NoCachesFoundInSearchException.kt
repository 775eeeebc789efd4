package com.pridetix.geocaching.intro.presenters

/**
 * LocationSearchPresenter.onError2 maps this to LocationSearchError.INVALID_CODE.
 */
class NoCachesFoundInSearchException(reason: String) : Throwable(reason)
