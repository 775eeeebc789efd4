/*
 * Empty interface with no request methods, so a proxy built from it exposes no calls.
 */
package com.pridetix.geocaching.intro.network.legacy;

public interface PlaceholderApi {

}
