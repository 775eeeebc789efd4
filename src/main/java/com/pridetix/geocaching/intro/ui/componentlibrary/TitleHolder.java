package com.pridetix.geocaching.intro.ui.componentlibrary;

/**
 * Helper interface for components that have a title.
 */
public interface TitleHolder {
  /**
   * The title as an int. Each implementer supplies its own value.
   */
  public abstract int getTitle();
}
