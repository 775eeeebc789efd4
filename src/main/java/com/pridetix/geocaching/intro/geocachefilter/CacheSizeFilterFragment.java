/*
 * Cache-size filter dialog that keeps its list in step with the shared FilterViewModel. On resume
 * it gathers the sizes held by any GeocacheSizesOption line items in the current view state and
 * marks them selected in the list adapter. Applying goes the other way: it takes each
 * CacheSizeCategory item from the adapter, pulls its FlaggedValue and sends them all back as one
 * new GeocacheSizesOption.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocache.model.CacheSize;
import com.pridetix.geocaching.intro.util.FlaggedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheSizeFilterFragment extends FilterMenuDialogFragment<CacheSize> {

  private final int titleRes = R.string.size;

  @Override
  public int getTitleRes() {
    return this.titleRes;
  }

  @Override
  public void applyFilters() {
    Iterable listElements = getListAdapter().getItems();

    ArrayList sizes = new ArrayList<>();
    for (Object element : listElements) {
      // Any other item type in the adapter is skipped, so only size categories reach the option.
      if (element instanceof FilterCategory.CacheSizeCategory) {
        sizes.add(element);
      }
    }

    ArrayList values = new ArrayList<>(kotlin.collections.q_2.v(sizes, 10));
    Iterator localIterator = sizes.iterator();
    while (localIterator.hasNext()) {
      values.add(((FilterCategory.CacheSizeCategory) localIterator.next()).getValue());
    }

    FilterViewModel vm = getViewModel();
    ArrayList selectedSizes = new ArrayList<>(kotlin.collections.q_2.v(values, 10));
    Iterator valueIterator = values.iterator();
    while (valueIterator.hasNext()) {
      // One entry is produced per size category, in adapter order, so the option lists every
      // category from the list rather than a subset.
      selectedSizes.add((FlaggedValue) valueIterator.next());
    }

    // All sizes travel in a single GeocacheSizesOption, and the remaining constructor arguments
    // are the same constants on every apply.
    vm.updateLineItem(new FilterItem.FilterOption.GeocacheSizesOption(0, true, false, selectedSizes, 1, null));
  }

  public List<FlaggedValue<CacheSize>> getSelectedSizes() {
    ArrayList localArrayList;
    FilterViewModel.ViewState result = (FilterViewModel.ViewState) getViewModel().getViewState()
        .getValue();

    // A state other than HasPreferences, including a null value, falls to the empty branch, so the
    // adapter is given an empty selection.
    if (result instanceof FilterViewModel.ViewState.HasPreferences) {

      Iterable listElements = ((FilterViewModel.ViewState.HasPreferences) result).getLineItems();

      localArrayList = new ArrayList<>();
      for (Object element : listElements) {
        if (element instanceof FilterItem.FilterOption.GeocacheSizesOption) {
          localArrayList.add(element);
        }
      }
    } else {
      localArrayList = new ArrayList<>();
    }

    ArrayList categories = new ArrayList<>();
    Iterator optionIterator = localArrayList.iterator();
    while (optionIterator.hasNext()) {
      kotlin.collections.q_2.C(categories,
          ((FilterItem.FilterOption.GeocacheSizesOption) optionIterator.next()).getSizes());
    }

    return kotlin.collections.q_2.H0(categories);
  }

  @Override
  public void onResume() {
    // The selection is set before super.onResume runs, so the list already reflects the view model
    // when the base class resumes.
    getListAdapter().setSelectedValues(getSelectedSizes());
    super.onResume();
  }
}
