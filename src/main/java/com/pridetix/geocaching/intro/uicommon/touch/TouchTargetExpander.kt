/*
 * Widens the tap area of one or more views. After posting, each enabled target's hit rect is
 * stretched sideways by a dimension resource and to rootView's full height, then shifted into
 * rootViewGroup coordinates. It is added to a MultiTouchDelegate that becomes rootViewGroup's
 * touch delegate.
 */
package com.pridetix.geocaching.intro.uicommon.touch

import android.content.res.Resources
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import com.pridetix.geocaching.intro.util.MultiTouchDelegate

fun expandTouchTarget(
  resources: Resources,
  rootViewGroup: ViewGroup,
  rootView: View,
  targetView: View,
  dimenResId: Int
) {
  val sizePixels = resources.getDimensionPixelSize(dimenResId)
  // Posted so that the hit rects are read once layout has run.
  rootViewGroup.post {
    val multiDelegate = MultiTouchDelegate(rootView)
    val mainArea = Rect()
    rootView.getHitRect(mainArea)
    val hitRect = Rect()
    targetView.getHitRect(hitRect)
    hitRect.left -= sizePixels
    hitRect.right += sizePixels
    // Vertical bounds come from rootView, so any touch in the widened column reaches the target.
    hitRect.top = mainArea.top
    hitRect.bottom = mainArea.bottom
    if (targetView.isEnabled) {
      rootViewGroup.offsetDescendantRectToMyCoords(rootView, hitRect)
      multiDelegate.addDelegate(TouchDelegate(hitRect, targetView))
    }
    // Set even when the target is disabled, which replaces any earlier delegate.
    rootViewGroup.touchDelegate = multiDelegate
  }
}

fun expandTouchTargets(
  resources: Resources,
  rootViewGroup: ViewGroup,
  rootView: View,
  targetViews: List<View>,
  dimenResId: Int
) {
  val sizePixels = resources.getDimensionPixelSize(dimenResId)
  rootViewGroup.post {
    val multiDelegate = MultiTouchDelegate(rootView)
    val mainArea = Rect()
    rootView.getHitRect(mainArea)
    for (view in targetViews) {
      val hitRect = Rect()
      view.getHitRect(hitRect)
      hitRect.left -= sizePixels
      hitRect.right += sizePixels
      hitRect.top = mainArea.top
      hitRect.bottom = mainArea.bottom
      if (view.isEnabled) {
        rootViewGroup.offsetDescendantRectToMyCoords(rootView, hitRect)
        multiDelegate.addDelegate(TouchDelegate(hitRect, view))
      }
    }
    rootViewGroup.touchDelegate = multiDelegate
  }
}
