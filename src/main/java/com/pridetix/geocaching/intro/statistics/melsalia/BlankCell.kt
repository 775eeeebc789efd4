/*
 * Sizes the empty corner cell; its bind stays the base no-op.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View

class BlankCell(blankView: View, width: Int, height: Int) : GridCell(blankView, width, height)
