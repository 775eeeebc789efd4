/*
 * Assigns FilterActivity's fifteen view fields from the source view by id when constructed, and
 * nulls every one of them on unbind. Each lookup passes the view id and a description naming the
 * target field. Eleven lookups also pass the expected view class, while the four for sizeFilter,
 * typeFilter, hideFinds and hideCaches do not.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.RangeSeekBar;

public class FilterActivity_ViewBinding<T extends FilterActivity> implements Unbinder {
  protected T target;

  public FilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rangeBarDifficulty = butterknife.a.b_2.a(source, R.id.filter_range_difficulty, "field 'rangeBarDifficulty'", RangeSeekBar.class);
    target.rangeBarTerrain = butterknife.a.b_2.a(source, R.id.filter_range_terrain, "field 'rangeBarTerrain'", RangeSeekBar.class);
    target.sizeFilter = butterknife.a.b_2.a(source, R.id.filter_size, "field 'sizeFilter'");
    target.sizeFilterText = butterknife.a.b_2.a(source, R.id.size_filter_text, "field 'sizeFilterText'", TextView.class);
    target.typeFilter = butterknife.a.b_2.a(source, R.id.filter_type, "field 'typeFilter'");
    target.typeFilterText = butterknife.a.b_2.a(source, R.id.type_filter_text, "field 'typeFilterText'", TextView.class);
    target.hideFinds = butterknife.a.b_2.a(source, R.id.filter_hide_finds, "field 'hideFinds'");
    target.hideFindsCheckbox = butterknife.a.b_2.a(source, R.id.checkbox_hide_finds, "field 'hideFindsCheckbox'", CheckBox.class);
    target.hideCaches = butterknife.a.b_2.a(source, R.id.filter_hide_caches, "field 'hideCaches'");
    target.hideCachesCheckbox = butterknife.a.b_2.a(source, R.id.checkbox_hide_caches, "field 'hideCachesCheckbox'", CheckBox.class);
    target.minDiffLabel = butterknife.a.b_2.a(source, R.id.min_diff, "field 'minDiffLabel'", TextView.class);
    target.maxDiffLabel = butterknife.a.b_2.a(source, R.id.max_diff, "field 'maxDiffLabel'", TextView.class);
    target.minTerrainLabel = butterknife.a.b_2.a(source, R.id.min_terrain, "field 'minTerrainLabel'", TextView.class);
    target.maxTerrainLabel = butterknife.a.b_2.a(source, R.id.max_terrain, "field 'maxTerrainLabel'", TextView.class);
    target.applyFilters = butterknife.a.b_2.a(source, R.id.apply_filters, "field 'applyFilters'", Button.class);
  }

  @Override
  public void unbind() {
    // Works on a local copy of the target so all fifteen fields can be cleared before the
    // binding's own reference is reset.
    T target = this.target;

    target.rangeBarDifficulty = null;
    target.rangeBarTerrain = null;
    target.sizeFilter = null;
    target.sizeFilterText = null;
    target.typeFilter = null;
    target.typeFilterText = null;
    target.hideFinds = null;
    target.hideFindsCheckbox = null;
    target.hideCaches = null;
    target.hideCachesCheckbox = null;
    target.minDiffLabel = null;
    target.maxDiffLabel = null;
    target.minTerrainLabel = null;
    target.maxTerrainLabel = null;
    target.applyFilters = null;

    // From here on, the binding holds no reference to the activity.
    this.target = null;
  }
}
