/*
 * Abstract self-typed builder that holds minimum and maximum long bounds set through chainable
 * setters, then builds a RangeEntry from itself. Both bounds stay 0 if never set.
 */
package com.apptimize;

public abstract class RangeBuilder<T extends RangeBuilder<T>> extends EntryBuilder<T, RangeEntry> {
    private long minValue;
    private long maxValue;

    public RangeBuilder(EventSource ds) {
        super(ds);
    }

    public T setMinValue(long minValue) {
        this.minValue = minValue;
        return self();
    }

    public T setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        return self();
    }

    @Override
    public RangeEntry build() {
        return new RangeEntry(this);
    }
}
