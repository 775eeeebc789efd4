/*
 * Writes the given BigQueryEventLogger straight into an AttributeFilterDialogFragment's field,
 * storing null or replacing any earlier value without checks.
 */
package com.pridetix.geocaching.intro.attributes;

import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class AttributeFilterFragmentInjector {
    public static void injectFilterListener(AttributeFilterDialogFragment fragment, BigQueryEventLogger bigQueryUtil) {
        fragment.bigQueryUtil = bigQueryUtil;
    }
}
