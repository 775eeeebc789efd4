/*
 * Holds a grid cell that shows a find count and shades its background by that count.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.View;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;

public final class FindsCell
  extends CellHolder
{
  private final float textSize;
  private final View findView;
  
  public FindsCell(View findView, int size, float textSize)
  {
    super(findView, size);
    this.findView = findView;
    this.textSize = textSize;
  }
  
  // Picks a darker background the more finds a cell holds.
  private final int backgroundFor(int finds)
  {
    // Bands are 1 to 9 few, 10 to 24 some, 25 to 99 many, and 100 and up lots, so 30 gives many. A
    // count of 0 or below falls through to the plain background.
    if ((1 <= finds) && (9 >= finds)) {
      return R.drawable.grid_background_few;
    }
    if ((10 <= finds) && (24 >= finds)) {
      return R.drawable.grid_background_some;
    }
    if ((25 <= finds) && (99 >= finds)) {
      return R.drawable.grid_background_many;
    }
    if ((100 <= finds) && (Integer.MAX_VALUE >= finds)) {
      return R.drawable.grid_background_lots;
    }
    return R.drawable.grid_background;
  }
  
  @Override
  public void bind(CellType cellType)
  {
    TextView textView = (TextView)this.findView.findViewById(R.id.finds_grid_cell);
    textView.setText(cellType.getText());
    String message = "Finds text size - " + this.textSize;
    System.out.println(message);
    // unit 2 is scaled pixels (sp)
    textView.setTextSize(2, this.textSize);
    // The cell text must parse as a decimal int, or parseInt throws NumberFormatException;
    // GridAdapter fills it from Integer.toString.
    textView.setBackgroundResource(backgroundFor(Integer.parseInt(cellType.getText())));
  }
}
