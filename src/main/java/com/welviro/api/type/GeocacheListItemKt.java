/*
 * Declares an empty final class that has no fields or methods.
 */
package com.welviro.api.type;

public final class GeocacheListItemKt {
}
