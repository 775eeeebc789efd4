/*
 * Marks validation as failed. It carries no data, so callers tell states apart by type.
 */
package com.pridetix.geocaching.intro.validation

class ErrorState : ValidationState()
