/*
 * Concrete NamedBuilder whose self method returns this, which closes the generic self type.
 */
package com.apptimize;

class NamedBuilderImpl extends NamedBuilder<NamedBuilderImpl> {
    protected NamedBuilderImpl(EventSource ds) {
        super(ds);
    }

    @Override
    protected NamedBuilderImpl self() {
        return this;
    }
}
