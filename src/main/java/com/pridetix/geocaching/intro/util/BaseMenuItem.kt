package com.pridetix.geocaching.intro.util

/** Base of the rows of a bottom sheet menu, such as [GenMenuItem]. */
abstract class BaseMenuItem
