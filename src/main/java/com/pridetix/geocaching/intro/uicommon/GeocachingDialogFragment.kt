package com.pridetix.geocaching.intro.uicommon

import com.pridetix.geocaching.intro.ui.BaseDialogFragment

/**
 * The base of the app's dialogs: a dismissal is passed on to a host activity that listens for it.
 */
abstract class GeocachingDialogFragment : BaseDialogFragment()
