/*
 * Picks the CellHolder subclass that matches a CellType and returns it unbound, so the caller must
 * still call bind.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.View;

import kotlin.NoWhenBranchMatchedException;

public final class CellViewsKt
{
  public static final CellHolder buildView(CellType cellType, View view, int size, float textSize)
  {
    if ((cellType instanceof CellType.Label)) {
      return new LabelCell(view, size, textSize);
    }
    if ((cellType instanceof CellType.Finds)) {
      return new FindsCell(view, size, textSize);
    }
    // Blank is matched by equality with its BLANK constant rather than by type; any other CellType
    // throws.
    if (cellType.equals(CellType.Blank.BLANK)) {
      return new BlankCell(view, size);
    }
    throw new NoWhenBranchMatchedException();
  }
}
