/*
 * Marker interface with no members, so implementers take on no methods.
 */
package geocaching.ktor.images;

public interface Base {}
