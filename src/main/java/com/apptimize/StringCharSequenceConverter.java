/*
 * Converts between String on the left and CharSequence on the right: toRight returns the same
 * String object, since String is a CharSequence, and toLeft calls toString, which throws on null.
 */
package com.apptimize;

public class StringCharSequenceConverter implements Converter<String, CharSequence> {

    @Override
    public Class<CharSequence> getRightType() {
        return CharSequence.class;
    }

    @Override
    public Class<String> getLeftType() {
        return String.class;
    }

    @Override
    public String toLeft(CharSequence v) {
        return v.toString();
    }

    @Override
    public CharSequence toRight(String v) {
        return v;
    }
}
