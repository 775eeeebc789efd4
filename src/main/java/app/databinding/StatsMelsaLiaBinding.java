/*
 * View binding for the stats_dt_grid layout. bind requires five child views: a VerticalTextView
 * difficulty axis label, a GridViewNoScroll grid, two guidelines and a terrain axis label. None of
 * them are kept as fields. Only the root ConstraintLayout is exposed, so callers who need a child
 * must find it from getRoot().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.statistics.melsalia.GridViewNoScroll;
import com.pridetix.geocaching.intro.statistics.melsalia.VerticalTextView;

public final class StatsMelsaLiaBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Takes all five children but stores only the root.
   */
  private StatsMelsaLiaBinding(ConstraintLayout rootView,
      VerticalTextView difficultyAxisLabel, GridViewNoScroll melsaLiaView,
      Guideline graphStartLeft, Guideline graphTop,
      MaterialTextView terrainAxisLabel) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StatsMelsaLiaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stats_dt_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsMelsaLiaBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.difficulty_axis_label;
      VerticalTextView difficultyAxisLabel = (VerticalTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (difficultyAxisLabel == null) {
        break missingId;
      }

      // The layout must contain the ID dt_gridview. The local name melsaLiaView has no effect on
      // the lookup.
      id = R.id.dt_gridview;
      GridViewNoScroll melsaLiaView = (GridViewNoScroll) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (melsaLiaView == null) {
        break missingId;
      }

      id = R.id.graph_start_left;
      Guideline graphStartLeft = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (graphStartLeft == null) {
        break missingId;
      }

      id = R.id.graph_top;
      Guideline graphTop = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (graphTop == null) {
        break missingId;
      }

      id = R.id.terrain_axis_label;
      MaterialTextView terrainAxisLabel = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (terrainAxisLabel == null) {
        break missingId;
      }

      // The root is cast last, after every child has been found.
      return new StatsMelsaLiaBinding((ConstraintLayout) rootView, difficultyAxisLabel, melsaLiaView,
          graphStartLeft, graphTop, terrainAxisLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
