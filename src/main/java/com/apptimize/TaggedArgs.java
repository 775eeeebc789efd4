/*
 * Pairs a tag with an argument array, read back through static accessors that return the stored
 * references rather than copies.
 */
package com.apptimize;

class TaggedArgs {
    private String tag;
    private Object[] args;

    public TaggedArgs(String tag, Object[] args) {
        this.tag = tag;
        this.args = args;
    }

    static String getTag(TaggedArgs t) {
        return t.tag;
    }

    static Object[] getArgs(TaggedArgs t) {
        return t.args;
    }
}
