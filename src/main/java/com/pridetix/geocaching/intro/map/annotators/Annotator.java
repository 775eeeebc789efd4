/*
 * Base for objects that draw data of type T on a Google map: annotate forwards to the subclass's
 * doAnnotate, which draws through the shared map field.
 */
package com.pridetix.geocaching.intro.map.annotators;

import com.google.android.gms.maps.GoogleMap;

public abstract class Annotator<T>{

	protected final GoogleMap map;

	public Annotator(GoogleMap map) {
		this.map = map;
	}

	public void annotate(T data) {
		doAnnotate(data);
	}

	protected abstract void doAnnotate(T data);
}
