/*
 * Base for keyed sections whose T value is read and set. Sections are required unless isOptional
 * is overridden.
 */
package com.apptimize;

import org.json.JSONException;

public abstract class JsonSection<T>
{
    public boolean isOptional() {
        return false;
    }
    
    public abstract String getKey();
    
    public abstract T getValue();
    
    public abstract void setValue(final T value) throws JSONException;
}
