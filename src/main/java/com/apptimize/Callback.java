/*
 * Single-method callback interface whose onComplete takes no arguments and returns nothing.
 */
package com.apptimize;

public interface Callback {
	
	public void onComplete();
	
}
