/*
 * List adapter whose rows can show a collapsible detail area under a header, animating its height
 * open and shut and remembering which rows are open by item id. getView builds or reuses each row,
 * wrapping it in a holder that keeps the header and detail containers, and puts the row's own tag
 * back while the subclass binds it. Clicking a row, or calling toggleItem or expandItem, flips the
 * detail's visibility through toggleDetailView, which also enforces the optional limit on open
 * rows by closing the oldest first. A ListView must be attached before a visible row is toggled,
 * and notifyDataSetChanged drops ids that no position returns any more.
 */
package com.pridetix.geocaching.intro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * An adapter for showing items that are expandable in a {@link android.widget.ListView}.
 */
public abstract class ExpandableAdapter<T extends ExpandableAdapter.ExpandableItem<?>> extends
    ListBaseAdapter<T> {

  /**
   * Ids of open rows in the order they were opened; index 0 is the oldest, which is the one closed
   * when the limit is reached.
   */
  private final List<Long> expandedIds = new ArrayList<>();
  /**
   * Zero or less means no limit; for example 2 lets two rows be open, and opening a third closes
   * the oldest first.
   */
  private int maxExpandedCount;

  /**
   * Needed to find on-screen rows and to scroll while a detail expands; set by attachListView.
   */
  private ListView listView;

  /**
   * Checked for null before every open or close notification.
   */
  private ExpansionListener listener;

  private static class ExpandAnimator {
    public static void collapse(final View view) {
      // Shrinks the view's height from its current value to zero; the listener attached below sets
      // it to GONE.
      ValueAnimator animator = animateHeight(view, view.getHeight(), 0);
      animator.a(new AnimatorListenerAdapter() {
        @Override
        public void d(Animator animation) {
          view.setVisibility(View.GONE);
        }
      });
      animator.g();
    }

    public static void expand(final View view, final ListView listView) {
      view.setVisibility(View.VISIBLE);
      View parent = (View) view.getParent();
      // Width left inside the parent's padding; for example a 400 px parent with 16 px padding on
      // each side leaves 368 px.
      int parentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent
          .getPaddingRight();

      // Measures at most that width with no height limit, so the detail reports the full height it
      // needs, which becomes the animation's end value.
      view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int desiredHeight = view.getMeasuredHeight();
      ValueAnimator slideAnimator = animateHeight(view, 0, desiredHeight);
      slideAnimator.u(new ValueAnimator.AnimatorUpdateListener() {

        // Captured once when the listener is created: the list's height and bottom padding, and
        // the list's direct child holding this detail, so each frame only reads that child's
        // bounds.
        final int listHeight;
        final int listPaddingBottom;
        final View child;

        {
          listHeight = listView.getHeight();
          listPaddingBottom = listView.getPaddingBottom();
          child = findChildUnder(view, listView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          final int bottom = child.getBottom();
          // Scrolls only while the row's bottom is below the list's height and its top is still
          // below the list's top, so the row is never pushed off the top.
          if (bottom > listHeight) {
            int top = child.getTop();
            if (top > 0) {
              // we move down enough for this entire item to be seen, with a little extra padding
              final int offset = Math.min(bottom - listHeight + listPaddingBottom, top);
              // For example, listHeight 800, padding 10, bottom 850 and top 120 give min(60, 120)
              // = 60; capping at top keeps the row's top from scrolling above the list.
              listView.smoothScrollBy(offset, 0);
            }
          }
        }
      });
      slideAnimator.g();
    }

    public static ValueAnimator animateHeight(final View view,
        int start,
        int end) {
      ValueAnimator newAnimator = ValueAnimator.ofInt(start, end);
      newAnimator.u(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          // Each frame writes the animated int as the view's layout height and reapplies the
          // params so the list lays the row out again.
          int value = (Integer) valueAnimator.getAnimatedValue();
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          layoutParams.height = value;
          view.setLayoutParams(layoutParams);
        }
      });

      return newAnimator;
    }

    /**
     * Returns the ancestor of child (or child itself) that is a direct child of parent.
     */
    private static View findChildUnder(View child, ViewGroup parent) {
      // Precondition: parent must be an ancestor of child; the loop climbs one level at a time
      // until it meets parent.
      View viewParent = (View) child.getParent();
      while (!viewParent.equals(parent)) {
        child = viewParent;
        viewParent = (View) viewParent.getParent();
      }
      return child;
    }
  }

  /**
   * Per-row holder kept as the row view's tag: the two containers, the row's own tag saved while
   * the holder replaces it, and the last header and detail views so they can be passed back for
   * reuse.
   */
  private static class ExpandableViewHolder {
    ViewGroup headerContainer;
    ViewGroup detailContainer;
    Object savedTag;

    View headerView;
    View detailView;
  }

  public interface ExpansionListener {
    void onItemExpanded(int position);

    void onItemCollapsed(int position);
  }

  protected ExpandableAdapter(Context context) {
  }

  /**
   * Wraps one value and builds its row; plain items report themselves as not expandable.
   */
  public static abstract class ExpandableItem<A> {
    private final A value;

    public ExpandableItem(A value) {
      this.value = value;
    }

    protected A getValue() {
      return value;
    }

    public abstract View createView(View convertView, ViewGroup parent);

    boolean isExpandable() {
      return false;
    }
  }

  /**
   * Item with a header and a detail, each placed into a container that is found by id in the row
   * returned by createView.
   */
  public static abstract class ExpandableDetailItem<A> extends ExpandableItem<A> {

    public ExpandableDetailItem(A value) {
      super(value);
    }

    @Override
    public final boolean isExpandable() {
      return true;
    }

    public abstract int getHeaderContainerId();

    public abstract int getDetailContainerId();

    public abstract View getHeaderView(View convertView, ViewGroup parent);

    public abstract View getDetailView(View convertView, ViewGroup parent);
  }

  /**
   * Does nothing if the row's id is already open; otherwise toggles it, which opens it.
   */
  public void expandItem(int position) {
    long id = getItemId(position);
    if (expandedIds.contains(id)) {
      return;
    } else {
      toggleItem(position);
    }
  }

  @Override
  public View getView(int position, View convertView, final ViewGroup parent) {
    ExpandableItem<?> item = getItem(position);
    View view;
    // On a fresh row, expandable items get a holder as the tag, with any tag the subclass set kept
    // in savedTag.
    if (convertView == null) {
      convertView = item.createView(convertView, parent);
      if (item.isExpandable()) {
        ExpandableItem<?> eitem = item;
        ExpandableDetailItem<?> edItem = (ExpandableDetailItem<?>) eitem;
        ExpandableViewHolder wrappedHolder = new ExpandableViewHolder();
        wrappedHolder.headerContainer = (ViewGroup) convertView
            .findViewById(edItem.getHeaderContainerId());
        wrappedHolder.detailContainer = (ViewGroup) convertView
            .findViewById(edItem.getDetailContainerId());
        wrappedHolder.savedTag = convertView.getTag();
        convertView.setTag(wrappedHolder);
      }
    }
    if (item.isExpandable()) {
      ExpandableItem<?> eitem = item;
      ExpandableDetailItem<?> edItem = (ExpandableDetailItem<?>) eitem;
      ExpandableViewHolder wrappedHolder = (ExpandableViewHolder) convertView.getTag();
      // The subclass's own tag is put back before createView runs again so it can reuse its own
      // state; the holder is set as the tag again at the end.
      convertView.setTag(wrappedHolder.savedTag);
      view = eitem.createView(convertView, parent);
      View newHeader = edItem.getHeaderView(wrappedHolder.headerView, wrappedHolder
          .headerContainer);
      // On first bind headerView is null, so the header is always added; later it is replaced and
      // the click listener reset only when the subclass returns a different view.
      if (!newHeader.equals(wrappedHolder.headerView)) {
        wrappedHolder.headerContainer.removeAllViews();
        wrappedHolder.headerContainer.addView(newHeader);
        // Clicks anywhere on the row toggle this row's detail container.
        view
            .setOnClickListener(new HeaderClickListener(wrappedHolder.detailContainer));
      }
      wrappedHolder.headerView = newHeader;
      View newDetail = edItem.getDetailView(wrappedHolder.detailView, wrappedHolder
          .detailContainer);
      if (!newDetail.equals(wrappedHolder.detailView)) {
        wrappedHolder.detailContainer.removeAllViews();
        wrappedHolder.detailContainer.addView(newDetail);
      }
      wrappedHolder.detailView = newDetail;
      // Visibility comes from expandedIds, not from the recycled view, so a reused row shows the
      // state of its new item.
      wrappedHolder.detailContainer
          .setVisibility(expandedIds.contains(getItemId(position)) ? View.VISIBLE : View.GONE);

      // The item id is stored on the detail container so toggleDetailView can tell which item it
      // belongs to.
      wrappedHolder.detailContainer.setTag(getItemId(position));
      // set height to be auto
      ViewGroup.LayoutParams layoutParams = wrappedHolder.detailContainer
          .getLayoutParams();
      // Undoes the fixed pixel height an earlier animation left on this recycled container, such
      // as 0 after a collapse.
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      wrappedHolder.detailContainer.setLayoutParams(layoutParams);
      view.setTag(wrappedHolder);
    } else {
      view = item.createView(convertView, parent);
    }

    return view;
  }

  public boolean isItemExpanded(int position) {
    long id = getItemId(position);
    return expandedIds.contains(id);
  }

  /**
   * Sets the max items that can be expanded at once.
   */
  public void setMaxExpandedCount(int maxExpandedCount) {
    // Changing the limit closes every row and rebinds the list.
    this.maxExpandedCount = maxExpandedCount;
    expandedIds.clear();
    notifyDataSetChanged();
  }

  public void attachListView(ListView listView) {
    this.listView = listView;
    this.listView.setAdapter(this);
  }

  /**
   * Linear search over all items; returns -1 when no position has that id.
   */
  private int indexOfItemId(long itemId) {
    for (int i = 0; i < getCount(); i++) {
      if (getItemId(i) == itemId) {
        return i;
      }
    }
    return -1;
  }

  private View findChildViewAt(final int index) {
    if (listView == null) {
      throw new IllegalStateException("Call setAbsListView on this ExpandableListItemAdapter!");
    }

    View child = null;
    // Only children currently on screen are searched, so an off-screen row yields null.
    for (int i = 0; i < listView.getChildCount() && child == null; i++) {
      View c = listView.getChildAt(i);
      if (c != null) {
        // Turns the child's list position into an adapter index by subtracting header rows; with
        // one header view, list position 3 is index 2.
        int pos = listView.getPositionForView(c) - listView.getHeaderViewsCount();
        if (pos == index) {
          child = c;
        }
      }
    }
    return child;
  }

  private View getDetailViewAt(int index) {
    View child = findChildViewAt(index);
    if (child != null) {
      Object tag = child.getTag();
      // Rows of non-expandable items carry no holder tag and yield null.
      if (tag instanceof ExpandableViewHolder) {
        ExpandableViewHolder holder = (ExpandableViewHolder) tag;
        return holder.detailContainer;
      }
    }
    return null;
  }

  private void toggleDetailView(View detailView) {
    if (listView == null) {
      throw new IllegalStateException("No ListView set!");
    }
    // Visibility decides the direction: a visible detail closes, a hidden one opens.
    boolean visible = detailView.getVisibility() == View.VISIBLE;
    // expanding past the limit collapses the oldest expanded item first
    boolean hit = !visible && maxExpandedCount > 0 && expandedIds.size() >= maxExpandedCount;
    if (hit) {
      long oldest = expandedIds.get(0);
      int index = indexOfItemId(oldest);
      // The oldest row may be off screen, in which case no view is animated and only its id is
      // dropped, so getView later shows it closed.
      View oldChild = getDetailViewAt(index);
      if (oldChild != null) {
        ExpandAnimator.collapse(oldChild);
      }
      // oldest is a long, so this boxes it and removes by value rather than by index.
      expandedIds.remove(oldest);
      if (listener != null) {
        listener.onItemCollapsed(index);
      }
    }

    // Read back from the tag set in getView; the cast unboxes the stored Long.
    long id = (long) detailView.getTag();

    int index = indexOfItemId(id);
    if (visible) {
      ExpandAnimator.collapse(detailView);
      expandedIds.remove(id);
      if (listener != null) {
        listener.onItemCollapsed(index);
      }
    } else {
      ExpandAnimator.expand(detailView, listView);
      expandedIds.add(id);
      if (listener != null) {
        listener.onItemExpanded(index);
      }
    }
  }

  public void toggleItem(int position) {
    long id = getItemId(position);
    boolean expandedId = expandedIds.contains(id);

    // Works on the on-screen detail when the row is visible; otherwise only the id set is flipped,
    // and the row shows the new state when next bound.
    View childView = getDetailViewAt(position);
    if (childView != null) {
      toggleDetailView(childView);
    }
    // This sometimes returns null
    if (childView == null && expandedId) {
      expandedIds.remove(id);
      // if the childView is null we can't compute correctly if the
      // maxExpandedId is
      // reached, so its possible that we are over the maximum
      // amount of expanded items
    } else if (childView == null) {
      expandedIds.add(id);
    }
  }

  @Override
  public void notifyDataSetChanged() {
    // After the base notification, ids that no position returns are dropped; with position ids,
    // shrinking from 5 items to 3 drops ids 3 and 4.
    super.notifyDataSetChanged();
    // removed invalid ids
    HashSet<Long> removedIds = new HashSet<>(expandedIds);
    for (int i = 0; i < getCount(); i++) {
      removedIds.remove(getItemId(i));
    }
    expandedIds.removeAll(removedIds);
  }

  /**
   * The field named header is given the row's detail container, which is what each click toggles.
   */
  private class HeaderClickListener implements View.OnClickListener {

    private final View header;

    private HeaderClickListener(View header) {
      this.header = header;
    }

    @Override
    public void onClick(View v) {
      toggleDetailView(header);
    }

  }

}
