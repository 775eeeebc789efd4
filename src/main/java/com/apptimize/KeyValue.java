/*
 * Immutable pair of a string key and a string value, both fixed at construction.
 */
package com.apptimize;

public class KeyValue
{
    public final String key;
    public final String value;
    
    public KeyValue(final String key, final String value) {
        super();
        this.key = key;
        this.value = value;
    }
}
