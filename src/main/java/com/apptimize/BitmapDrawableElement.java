/*
 * Wraps one BitmapDrawable as a StyleAttribute: createDrawable returns that same drawable whatever
 * attribute is passed in, bindResources hands it to the provider's releaseDrawable, and
 * getTypeName returns a string decoded once when the class loads.
 */
package com.apptimize;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A style attribute backed by a bitmap drawable.
 */
public class BitmapDrawableElement extends StyleAttribute {
	private static final String typeName;
	private BitmapDrawable drawable;

	static {
		char[] chars = "".toCharArray();
		int pos = 0;

		// each character is XORed with a key cycling over five values
		do {
			int key;
			int slot = pos % 5;
			if (slot == 0) {
				key = 46;
			} else if (slot == 1) {
				key = 120;
			} else if (slot != 2) {
				key = slot != 3 ? 126 : 89;
			} else {
				key = 108;
			}

			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (chars.length > pos);

		// Interning means every instance returns the identical String object from getTypeName,
		// computed once per class load rather than per call.
		typeName = (new String(chars)).intern();
	}

	public BitmapDrawableElement ( InsetPadding inset, BitmapDrawable drawable) {
		super(inset);
		this.drawable = drawable;
	}

	@Override
	public String getTypeName ( ) {
		return typeName;
	}

	public BitmapDrawable getDrawable ( ) {
		return this.drawable;
	}

	@Override
	public void bindResources ( ResourceProvider provider) {
		provider.releaseDrawable(this.drawable);
	}

	@Override
	public Drawable createDrawable ( StyleAttribute attr) {
		return this.drawable;
	}
}
