/*
 * An empty cell: it only gets sized, and its bind does nothing.
 */
package melsalia

import android.view.View

class BlankCell(blankView: View, width: Int, height: Int) : Cell(blankView, width, height)
