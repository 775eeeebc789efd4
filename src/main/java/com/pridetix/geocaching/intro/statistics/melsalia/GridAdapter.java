/*
 * Turns a StatisticsViewState's difficulty/terrain find counts into a flat list of cells for an
 * Android BaseAdapter. populate builds the grid once and flattens it row by row. For each
 * position, getView then picks a layout and text size and passes the view to
 * CellViewsKt.buildView, whose CellHolder sizes and fills it.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.statistics.StatisticsViewState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class GridAdapter
  extends BaseAdapter
{
  private final int cellSize;
  private final List<CellType> cells;
  private final float findsTextSize;
  private final float labelTextSize;
  
  public GridAdapter(int cellSize)
  {
    this.cellSize = cellSize;
    // Text sizes scale with the cell: a 70-unit cell gives finds text 14 and label text 10, which
    // LabelCell raises to 12.
    findsTextSize = cellSize / 5.0F;
    this.labelTextSize = cellSize / 7.0F;
    this.cells = new ArrayList<>();
  }
  
  // Builds the 10x10 grid: a blank corner, a row and a column of labels from 1.0 to 5.0,
  // and the find counts for each difficulty/terrain pair.
  private final List<List<CellType>> buildGrid(List<Integer> counts)
  {
    List<List<CellType>> rows = new ArrayList<>();
    // Both labels start at 0.5 and grow before use, so the first label is 1.0 and the ninth is 0.5
    // + 9 × 0.5 = 5.0.
    double columnLabel = 0.5D;
    double rowLabel = 0.5D;
    int countIndex = 0;
    for (int row = 0; row < 10; row++)
    {
      List<CellType> rowCells = new ArrayList<>();
      for (int column = 0; column < 10; column++)
      {
        if ((column == 0) && (row == 0)) {
          rowCells.add(CellType.Blank.BLANK);
        } else if ((row == 0) && (column > 0)) {
          columnLabel += 0.5D;
          rowCells.add(new CellType.Label(String.valueOf(columnLabel)));
        } else if ((column == 0) && (row > 0)) {
          rowLabel += 0.5D;
          rowCells.add(new CellType.Label(String.valueOf(rowLabel)));
        } else {
          // Counts are used in row-major order, 9 per row over 9 rows, so the list needs at least
          // 81 entries or get throws IndexOutOfBoundsException.
          rowCells.add(new CellType.Finds(counts.get(countIndex).toString()));
          countIndex += 1;
        }
      }
      rows.add(rowCells);
    }
    return rows;
  }
  
  @Override
  public int getCount()
  {
    return this.cells.size();
  }
  
  @Override
  public CellType getItem(int position)
  {
    return this.cells.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return this.cells.get(position).hashCode();
  }
  
  @Override
  public int getViewTypeCount()
  {
    // Must match the three values, 0 to 2, that getItemViewType can return, so views are recycled
    // per type.
    return 3;
  }
  
  // Each kind of cell has its own view type: 0 for labels, 1 for finds, 2 for the blank cell.
  @Override
  public int getItemViewType(int position)
  {
    CellType cellType = this.cells.get(position);
    int layout;
    if ((cellType instanceof CellType.Label)) {
      layout = 0;
    } else if ((cellType instanceof CellType.Finds)) {
      layout = 1;
    } else if ((cellType instanceof CellType.Blank)) {
      layout = 2;
    } else {
      throw new NoWhenBranchMatchedException();
    }
    return layout;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      CellType itemType = this.cells.get(position);
      float textSize;
      int layout;
      if ((itemType instanceof CellType.Label))
      {
        layout = R.layout.melsalia_label_viewholder;
        textSize = this.labelTextSize;
      }
      else if ((itemType instanceof CellType.Finds))
      {
        layout = R.layout.melsalia_finds_viewholder;
        textSize = this.findsTextSize;
      }
      else if ((itemType instanceof CellType.Blank))
      {
        layout = R.layout.melsalia_blank_viewholder;
        textSize = 0.0F;
      }
      else
      {
        throw new NoWhenBranchMatchedException();
      }
      // A recycled view is reused as it is; the adapter passes back only views of the same item
      // type, so the layout chosen above still fits.
      if (convertView == null) {
        convertView = inflater.inflate(layout, parent, false);
      }
      CellType cellType = this.cells.get(position);
      // A new holder is built on every call, so each bind also resets the view's square layout
      // params and its text size.
      CellViewsKt.buildView(cellType, convertView, this.cellSize, textSize).bind(this.cells.get(position));
    }
    return convertView;
  }
  
  public final void populate(StatisticsViewState user)
  {
    // Fills only an empty list, so later calls with new stats leave the grid unchanged; cell (r,
    // c) ends up at position r × 10 + c.
    if (this.cells.isEmpty())
    {
      List<List<CellType>> rows = buildGrid(user.getStats().getDifficultyTerrainCounts());
      int i = 0;
      int size = rows.size();
      while (i < size)
      {
        Iterator<CellType> iterator = rows.get(i).iterator();
        while (iterator.hasNext())
        {
          CellType cellType = iterator.next();
          this.cells.add(cellType);
        }
        i += 1;
      }
      // Tells the attached view to redraw now that all 100 cells exist.
      notifyDataSetChanged();
    }
  }
}
