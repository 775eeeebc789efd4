/*
 * Four-stage status that ListPresenter.getLoadState reports.
 */
package com.pridetix.geocaching.intro.contract;

public enum LoadState
{
  IDLE,
  LOADING,
  COMPLETE,
  ERROR
}
