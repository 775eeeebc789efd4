/*
 * Base adapter that holds items in a list, uses each item's position as its id, and notifies
 * observers whenever add or clear changes the list.
 */
package com.pridetix.geocaching.intro.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter backed by a list of items
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

  private final List<T> items;
  private BaseAdapter wrappedAdapter;

  protected ListBaseAdapter() {
    this(null);
  }

  /**
   * Keeps the given list itself, so later outside changes show without notification; null gives a
   * new empty list.
   */
  protected ListBaseAdapter(List<T> items) {
    if (items != null) {
      this.items = items;
    } else {
      this.items = new ArrayList<>();
    }
  }

  public boolean add(T object) {
    boolean ret = items.add(object);
    notifyDataSetChanged();
    return ret;
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  /**
   * Ids are positions, so an item's id changes when items before it are removed.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    // Also notifies the wrapped adapter when one is set.
    if (wrappedAdapter != null) {
      wrappedAdapter.notifyDataSetChanged();
    }
  }
}
