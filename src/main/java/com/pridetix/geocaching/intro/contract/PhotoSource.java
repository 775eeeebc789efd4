/*
 * Photo origin handed to PhotoPresenter.onSourceSelected.
 */
package com.pridetix.geocaching.intro.contract;

public enum PhotoSource
{
  CAMERA,
  GALLERY
}
