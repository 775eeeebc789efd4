/*
 * Empty marker interface; it declares no methods, so implementing it adds no behavior.
 */
package com.pridetix.geocaching.intro.database.repo;

public interface RepoMarker {
}
