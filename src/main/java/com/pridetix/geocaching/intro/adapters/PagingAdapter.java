/*
 * List adapter that loads items page by page from a paging source and shows them as rows, with an
 * optional header row first and a loading or error row last. Prefetched items passed in count as
 * an offset, so the first fetched page starts after them. When getView binds the row a set
 * distance from the end and no load is running or finished, it fetches the next page on an io
 * scheduler and handles the result on the main thread. Every state change rebuilds all rows from
 * the loaded items and current state, and rows stay empty until loadNextPage is first called.
 */
package com.pridetix.geocaching.intro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter that allows online paging
 */
public class PagingAdapter<A, B> extends BaseAdapter {

  public interface PagingSource<A, B> {

    int getLoadThreshold();

    Observable<B> fetchPage(int pageSize, int offset);

    List<A> extractItems(B page);

    int getPageSize();

    void prefetchItem(A firstItem);

    Row createHeaderRow(Context context);

    Row createLoadingRow(Context context);

    Row createErrorRow(Context context);

    int countLoaded(B page);

    Row createItemRow(Context context, A item);

    int getViewTypeCount();

    int getItemViewType(int position);
  }

  public interface Row {
    View newView(ViewGroup parent);

    View bindView(View view);
  }

  public enum AdapterState {
    IDLE,
    LOADING,
    ERROR,
    COMPLETE
  }

  private final Context appContext;
  private final PagingSource<A, B> pagingSource;
  /**
   * Number of prefetched items; page offsets are counted from here.
   */
  private final int offset;
  private final List<Row> items = new ArrayList<>();
  private final List<A> loadedItems = new ArrayList<>();
  /**
   * Pages fetched successfully; an error does not advance it, so a retry asks for the same offset.
   */
  private int pageNumber = 0;
  private AdapterState state = AdapterState.IDLE;

  public PagingAdapter(Context context, PagingSource<A, B> pagingSource) {
    this(context, pagingSource, Collections.emptyList());
  }

  public PagingAdapter(Context context, PagingSource<A, B> pagingSource, List<A> prefetchedItems) {
    appContext = context.getApplicationContext();
    this.pagingSource = pagingSource;
    offset = prefetchedItems.size();
    loadedItems.addAll(prefetchedItems);
    if (loadedItems.size() > 0) {
      pagingSource.prefetchItem(loadedItems.get(0));
    }
  }

  /**
   * Rebuilt from scratch each time, so the trailing loading or error row always matches the
   * current state.
   */
  private void rebuildRows() {
    items.clear();
    Row header = pagingSource.createHeaderRow(appContext);
    if (header != null) {
      items.add(header);
    }
    for (A i : loadedItems) {
      items.add(pagingSource.createItemRow(appContext, i));
    }
    switch (state) {
      case IDLE:
      case COMPLETE:
        break;
      case LOADING:
        items.add(pagingSource.createLoadingRow(appContext));
        break;
      case ERROR:
        items.add(pagingSource.createErrorRow(appContext));
        break;
    }
    notifyDataSetChanged();
  }

  public AdapterState getState() {
    return state;
  }

  public Row getRowAt(int position) {
    return items.get(position);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getRowAt(position);
  }

  @Override
  public long getItemId(int position) {
    // All rows report id 0.
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // View types are chosen by row position, which counts the header row when there is one.
    return pagingSource.getItemViewType(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // For example 20 rows with threshold 5 triggers when position 15 is bound; only that exact
    // position triggers, and an ERROR state lets it retry.
    if (position == getCount() - pagingSource.getLoadThreshold()) {
      if (state != AdapterState.LOADING && state != AdapterState.COMPLETE) {
        loadNextPage();
      }
    }
    Row row = items.get(position);
    View view = convertView;
    // A recycled view is bound without newView, so the source's view types must keep rows of
    // different layouts apart.
    if (view == null) {
      view = row.newView(parent);
    }
    return row.bindView(view);
  }

  @Override
  public int getViewTypeCount() {
    return pagingSource.getViewTypeCount();
  }

  /**
   * Sets LOADING and rebuilds first, so the loading row shows before the request is made.
   */
  public void loadNextPage() {
    state = AdapterState.LOADING;
    rebuildRows();
    // Offset is prefetched count plus pages so far times page size; with 10 prefetched and page
    // size 20, after 2 pages it asks for 20 items from 50.
    pagingSource.fetchPage(pagingSource.getPageSize(), offset + pageNumber
        * pagingSource.getPageSize())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleSubscriber<B>() {
          @Override
          public void onError(Throwable e) {
            // State ERROR shows the error row and lets getView start another load.
            super.onError(e);
            state = AdapterState.ERROR;
            rebuildRows();
          }

          @Override
          public void onNext(B page) {
            pageNumber++;
            state = AdapterState.IDLE;
            // A page counting fewer than the page size is taken as the last; for example 7 of 20
            // sets COMPLETE and stops further loads.
            if (pagingSource.countLoaded(page) < pagingSource.getPageSize()) {
              state = AdapterState.COMPLETE;
            }
            loadedItems.addAll(pagingSource.extractItems(page));
            if (loadedItems.size() > 0) {
              pagingSource.prefetchItem(loadedItems.get(0));
            }
            rebuildRows();
          }
        });
  }

  public static class TextRow implements Row {

    private final String text;

    public TextRow(String text) {

      this.text = text;
    }

    @Override
    public View newView(ViewGroup parent) {
      // Inflates without attaching, leaving the list to add the row itself.
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_info, parent,
          false);
    }

    @Override
    public View bindView(View view) {
      ((TextView) view.findViewById(android.R.id.text1)).setText(text);
      return view;
    }
  }

}
