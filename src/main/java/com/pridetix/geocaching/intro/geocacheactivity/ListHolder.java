/*
 * Generic list content holding typed items. The constructor passes null to its parent, and a new
 * instance has null items.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import java.util.List;

public final class ListHolder<T> extends ListResult.Content<T> {

   private List<T> items;

   public final List<T> getItems() {
      return this.items;
   }

   protected ListHolder() {
      super(null);
   }
}
