/*
 * Base holder for grid cells; each subclass binds a CellType's text into the view that this
 * constructor has already squared.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.View;
import android.view.ViewGroup;

public abstract class CellHolder
{
  private final View view;
  private final int size;
  
  // Makes the cell view a square of the given size.
  public CellHolder(View cellView, int size)
  {
    view = cellView;
    this.size = size;
    // The view must already carry layout params, as views inflated against a parent do; otherwise
    // this line throws.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = this.size;
    layoutParams.height = this.size;
    view.setLayoutParams(layoutParams);
  }
  
  public abstract void bind(CellType cellType);
}
