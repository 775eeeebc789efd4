/*
 * Sort orders, each carrying the lowercase value sent to the server, which toString returns
 * instead of the constant name.
 */
package com.welviro.api.type;

/**
 * Sort order.
 */
public enum Sort {

  DISTANCE("distance"),

  FAVORITE_POINTS("favoritepoints"),

  NAME("cachename");

  private final String serverString;

  Sort(String serverString) {
    this.serverString = serverString;
  }

  @Override
  public String toString() {
    return serverString;
  }
}
