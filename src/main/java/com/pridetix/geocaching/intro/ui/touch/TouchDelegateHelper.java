package com.pridetix.geocaching.intro.ui.touch;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.util.CompositeTouchDelegate;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0*\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010 \n\0\u001a0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00072\b\b\u0001\u0010\t\u001a\u00020\n\u001a6\u0010\u000b\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00070\r2\b\b\u0001\u0010\t\u001a\u00020\n\u00a8\u0006\u000e", d2 = {"adjustTargetWithWidthMatchParentHeight", "", "resources", "Landroid/content/res/Resources;", "rootViewGroup", "Landroid/view/ViewGroup;", "rootView", "Landroid/view/View;", "targetView", "additionalHitDimenRes", "", "adjustTargetsWithWidthMatchParentHeight", "targetViews", "", "app_productionRelease"}, mv = {1, 1, 16})
public final class TouchDelegateHelper {
    // Widens the target's hit area by the given dimension on each side and stretches it to the root view's height.
    public static final void expandTouchTarget(final Resources resources, final ViewGroup rootViewGroup, final View rootView, final View targetView, final int additionalHitDimenRes) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(rootViewGroup, "rootViewGroup");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        final int additionalHitPx = resources.getDimensionPixelSize(additionalHitDimenRes);
        rootViewGroup.post(new Runnable() {
            public final void run() {
                CompositeTouchDelegate compositeTouchDelegate = new CompositeTouchDelegate(rootView);
                Rect rect = new Rect();
                rootView.getHitRect(rect);
                Rect hitRect = new Rect();
                targetView.getHitRect(hitRect);
                hitRect.left -= additionalHitPx;
                hitRect.right += additionalHitPx;
                hitRect.top = rect.top;
                hitRect.bottom = rect.bottom;
                if (targetView.isEnabled()) {
                    rootViewGroup.offsetDescendantRectToMyCoords(rootView, hitRect);
                    compositeTouchDelegate.addDelegate(new TouchDelegate(hitRect, targetView));
                }
                rootViewGroup.setTouchDelegate(compositeTouchDelegate);
            }
        });
    }

    public static final void expandTouchTargets(final Resources resources, final ViewGroup rootViewGroup, final View rootView, final List<? extends View> targetViews, final int additionalHitDimenRes) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(rootViewGroup, "rootViewGroup");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(targetViews, "targetViews");
        final int additionalHitPx = resources.getDimensionPixelSize(additionalHitDimenRes);
        rootViewGroup.post(new Runnable() {
            public final void run() {
                CompositeTouchDelegate compositeTouchDelegate = new CompositeTouchDelegate(rootView);
                Rect rect = new Rect();
                rootView.getHitRect(rect);
                for (View targetView : targetViews) {
                    Rect hitRect = new Rect();
                    targetView.getHitRect(hitRect);
                    hitRect.left -= additionalHitPx;
                    hitRect.right += additionalHitPx;
                    hitRect.top = rect.top;
                    hitRect.bottom = rect.bottom;
                    if (targetView.isEnabled()) {
                        rootViewGroup.offsetDescendantRectToMyCoords(rootView, hitRect);
                        compositeTouchDelegate.addDelegate(new TouchDelegate(hitRect, targetView));
                    }
                }
                rootViewGroup.setTouchDelegate(compositeTouchDelegate);
            }
        });
    }
}
