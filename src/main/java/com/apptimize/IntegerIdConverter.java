/*
 * Uses a ColorBackground's integer color as its id and builds a ColorBackground from an integer
 * with a null first argument; keyType and valueType report the two classes.
 */
package com.apptimize;

public class IntegerIdConverter implements com.apptimize.Converter<Integer, ColorBackground> {
    @Override
    public Integer getIdOf(ColorBackground value) {
        return value.getColor();
    }

    @Override
    public Class<Integer> keyType() {
        return Integer.class;
    }

    @Override
    public Class<ColorBackground> valueType() {
        return ColorBackground.class;
    }

    @Override
    public ColorBackground create(Integer key) {
        return new ColorBackground(null, key);
    }
};
