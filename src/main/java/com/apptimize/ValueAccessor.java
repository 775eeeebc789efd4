/*
 * Reads and writes a T value on a V object, exposing its reflective Method.
 */
package com.apptimize;

import java.lang.reflect.Method;

public interface ValueAccessor<T, V> {
    Method getMethod() throws NoSuchMethodException;

    T getValue(V v);

    void setValue(V v, T t);

    Class<V> getType();
}
