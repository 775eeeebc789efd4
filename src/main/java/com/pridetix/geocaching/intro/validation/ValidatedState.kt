/*
 * Marks validation as passed. It carries no data, so callers tell states apart by type.
 */
package com.pridetix.geocaching.intro.validation

class ValidatedState : ValidationState()
