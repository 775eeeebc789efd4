/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.apptimize;

class UnusedMarker {
    UnusedMarker() {
    }
}
