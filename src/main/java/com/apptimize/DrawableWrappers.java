/*
 * Turns an Android Drawable into a StyleAttribute: inset padding is read from the outer drawable,
 * the inner drawable is unwrapped, and the inner drawable's concrete type picks the wrapper.
 */
package com.apptimize;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;

public class DrawableWrappers {
	public static StyleAttribute wrap(Drawable drawable) {
		// A null drawable yields an EmptyAttribute instead of an exception.
		if (drawable == null) {
			return new EmptyAttribute();
		} else {
			final InsetPadding padding = InsetPadding.fromDrawable(drawable);

			final Drawable wrappedDrawable = InsetPadding.innerDrawable(drawable);

			if (wrappedDrawable instanceof BitmapDrawable) {
				return new BitmapDrawableElement(padding, (BitmapDrawable)wrappedDrawable);
			} else if (wrappedDrawable instanceof ColorDrawable) {
				final ColorDrawable colorDrawable = (ColorDrawable)wrappedDrawable;
				return new ColorBackground(padding, colorDrawable.getColor());
			} else if (wrappedDrawable instanceof StateListDrawable) {
				final StateListDrawable stateListDrawable = (StateListDrawable)wrappedDrawable;
				return new ReflectiveStateDrawable(padding, stateListDrawable, new ArrayList<>());
			} else {
				// Any inner type other than bitmap, color or state list is rejected here.
				throw new DrawableException(wrappedDrawable);
			}
		}
	}
}
