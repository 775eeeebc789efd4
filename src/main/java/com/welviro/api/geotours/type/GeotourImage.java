/*
 * Holds one geotour image's caption and URL, both null unless set reflectively.
 */
package com.welviro.api.geotours.type;

public class GeotourImage {
    public final String caption = null;
    public final String url = null;
}
