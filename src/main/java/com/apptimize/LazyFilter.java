/*
 * OrFilter whose second filter is a ChildMatcher built on this filter.
 */
package com.apptimize;

public class LazyFilter extends OrFilter
{
   public LazyFilter(VariantFilter source) {
      super(source, null);
      second = new ChildMatcher(this);
   }
}
