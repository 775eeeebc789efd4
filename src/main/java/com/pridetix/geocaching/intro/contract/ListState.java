/*
 * Two-step loading flag that GeocacheView.setSuggestionLoading takes.
 */
package com.pridetix.geocaching.intro.contract;

public enum ListState
{
  IDLE,
  LOADING
}
