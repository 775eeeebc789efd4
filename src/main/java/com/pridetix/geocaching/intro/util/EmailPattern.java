/*
 * A private-constructor singleton implementing the empty TimeSource interface.
 */
package com.pridetix.geocaching.intro.util;

public final class EmailPattern implements TimeSource
{
    public static final EmailPattern INSTANCE = new EmailPattern();

    private EmailPattern()
    {
    }
}
