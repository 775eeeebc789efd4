/*
 * Holds a grid header cell that shows a label string at the text size the adapter gives, with a
 * floor.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.View;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;

public final class LabelCell
  extends CellHolder
{
  private final float textSize;
  private final View labelView;
  
  public LabelCell(View labelView, int size, float textSize)
  {
    super(labelView, size);
    this.labelView = labelView;
    this.textSize = textSize;
  }
  
  @Override
  public void bind(CellType cellType)
  {
    TextView textView = (TextView)this.labelView.findViewById(R.id.melsalia_label_viewholder);
    textView.setText(cellType.getText());
    // Label text is never smaller than 12sp.
    float size = this.textSize;
    // Written as !(size > 12) so that a NaN size also becomes 12; for example, the size 10 of a
    // 70-unit cell becomes 12.
    if (!(size > 12.0F)) {
      size = 12.0F;
    }
    textView.setTextSize(2, size);
  }
}
