/*
 * Supplies GeocacheFilterParser objects. create() returns one shared factory, which the holder
 * class builds on first use, while get() and newInstance() return a new parser on every call.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import bg.d_2;

public final class FilterStateFactory implements d_2<GeocacheFilterParser> {
  @Override
  public GeocacheFilterParser get() {
    return newInstance();
  }

  public static FilterStateFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static GeocacheFilterParser newInstance() {
    return new GeocacheFilterParser();
  }

  private static final class SingletonHolder {
    static final FilterStateFactory INSTANCE = new FilterStateFactory();
  }
}
