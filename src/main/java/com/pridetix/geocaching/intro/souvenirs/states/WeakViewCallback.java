/*
 * Picasso calls back here when a load ends: success makes the held view VISIBLE, and failure makes
 * it GONE. The view is held only weakly, so if it was collected before the load finished, both
 * callbacks do nothing.
 */
package com.pridetix.geocaching.intro.souvenirs.states;

import android.view.View;

import java.lang.ref.WeakReference;

import com.squareup.picasso.Callback;
import kotlin.jvm.internal.Intrinsics;

/** Shows or hides a weakly held view when an image load finishes. */
public final class WeakViewCallback implements Callback {

    private final WeakReference<View> viewReference;

    public WeakViewCallback(WeakReference<View> viewWeakReference) {
        Intrinsics.checkParameterIsNotNull(viewWeakReference, "viewWeakReference");
        this.viewReference = viewWeakReference;
    }

    @Override
    public void onSuccess() {
        View view = (View)this.viewReference.get();
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Exception e) {
        // The exception is not read, and changing visibility is the only effect.
        View view = (View)this.viewReference.get();
        if(view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
