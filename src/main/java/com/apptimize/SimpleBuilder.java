/*
 * Concrete RecordBuilder whose self method returns this for chained setters.
 */
package com.apptimize;

class SimpleBuilder extends RecordBuilder<SimpleBuilder> {
    protected SimpleBuilder(EventSource der) {
        super(der);
    }

    @Override
    protected SimpleBuilder self() {
        return this;
    }
}
