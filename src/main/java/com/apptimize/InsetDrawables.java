/*
 * Returns the drawable inside an InsetDrawable, with the lint check on API level suppressed.
 */
package com.apptimize;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

class InsetDrawables {
	@SuppressLint("NewApi")
	public static Drawable unwrapInset(InsetDrawable insetDrawable) {
		return insetDrawable.getDrawable();
	}
}
