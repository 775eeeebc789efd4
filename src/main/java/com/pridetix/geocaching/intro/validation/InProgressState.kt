/*
 * Marks validation as running. It carries no data, so callers tell states apart by type.
 */
package com.pridetix.geocaching.intro.validation

class InProgressState : ValidationState()
