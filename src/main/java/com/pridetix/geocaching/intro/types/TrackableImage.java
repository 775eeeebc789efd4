/*
 * Mutable holder for one trackable image's metadata and optional Base64 content.
 */
package com.pridetix.geocaching.intro.types;

public class TrackableImage {
	public String name;
	public String description;
	public String url;
	public String base64EncodedContent;
	public String imageGuid;
}
