/*
 * Declares no methods; implementing it adds a type tag only.
 */
package com.welviro.ktor.drafts;

public interface DraftMarker {
}
