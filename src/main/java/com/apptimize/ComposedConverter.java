/*
 * Chains two Converters into one. forward runs the input converter and then the output converter,
 * passing the intermediate S value along, and reverse undoes them in the opposite order. The
 * source class comes from the inner converter and the target class from the outer one, so the pair
 * acts as a single Converter from R to T.
 */
package com.apptimize;

import org.json.JSONException;

public class ComposedConverter<R, S, T> implements Converter<R, T>
{
    private Converter<S, T> outputConverter;
    private Converter<R, S> inputConverter;
    
    private ComposedConverter(final Converter<S, T> outputConverter, final Converter<R, S> inputConverter) {
        this.outputConverter = outputConverter;
        this.inputConverter = inputConverter;
    }
    
    @Override
    public Class<? extends T> getTargetClass() {
        return this.outputConverter.getTargetClass();
    }
    
    @Override
    public Class<R> getSourceClass() {
        return this.inputConverter.getSourceClass();
    }
    
    /**
     * The converter applied last is passed first: compose(b, a).forward(x) computes
     * b.forward(a.forward(x)).
     */
    public static <R, S, T> ComposedConverter<R, S, T> compose(final Converter<S, T> outputConverter, final Converter<R, S> inputConverter) {
        return new ComposedConverter<R, S, T>(outputConverter, inputConverter);
    }
    
    @Override
    public R reverse(final T serialized) throws ExperimentException, JSONException {
        // The outer converter produced the final T, so reverse must undo it before the inner one.
        final S intermediate = this.outputConverter.reverse(serialized);
        return this.inputConverter.reverse(intermediate);
    }
    
    @Override
    public T forward(final R deserialized) {
        final S intermediate = this.inputConverter.forward(deserialized);
        return this.outputConverter.forward(intermediate);
    }
}
