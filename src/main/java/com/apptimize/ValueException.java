/*
 * Checked exception carrying only a detail message.
 */
package com.apptimize;

public class ValueException extends Exception
{
    public ValueException(final String detailMessage) {
        super(detailMessage);
    }
}
