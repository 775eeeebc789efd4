/*
 * Sort orders whose toString returns the stored server string, so NAME formats as "cachename", not
 * "NAME".
 */
package com.welviro.api.type;

public enum GeocacheSort {
  DISTANCE("distance"),
  FAVORITE_POINTS("favoritepoints"),
  NAME("cachename");

  private final String serverString;

  private GeocacheSort(String serverString) {
    this.serverString = serverString; 
  }

  @Override
  public String toString() {
    return this.serverString; 
  }
}
