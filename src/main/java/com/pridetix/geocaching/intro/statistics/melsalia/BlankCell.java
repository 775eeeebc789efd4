package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.View;

public final class BlankCell
  extends CellHolder
{
  /**
   * Only sizes the view; the blank corner has no content, so no child views are looked up.
   */
  public BlankCell(View blankView, int size)
  {
    super(blankView, size);
  }
  
  // The corner cell of the grid shows nothing.
  @Override
  public void bind(CellType cellType)
  {
  }
}
