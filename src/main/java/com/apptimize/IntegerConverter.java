/*
 * Converts any Number to an Integer with intValue, and goes back by returning the Integer itself
 * as a Number.
 */
package com.apptimize;

public class IntegerConverter implements Converter<Number, Integer>
{
    @Override
    public Number reverse(final Integer value) {
        return value;
    }
    
    @Override
    public Integer forward(final Number serialized) {
        // intValue truncates, so a Double of 3.9 becomes 3; a null input throws
        // NullPointerException.
        return serialized.intValue();
    }
    
    @Override
    public Class<Integer> getTargetClass() {
        return Integer.class;
    }
    
    @Override
    public Class<Number> getSourceClass() {
        return Number.class;
    }
}
