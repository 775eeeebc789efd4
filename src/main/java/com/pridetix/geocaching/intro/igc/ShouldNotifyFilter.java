/*
 * Func1 predicate that ignores the message lists it is given and returns the shouldNotify flag
 * fixed at construction, so in the sync chain every value gets the same answer, all true or all
 * false.
 */
package com.pridetix.geocaching.intro.igc;

import com.pridetix.geocaching.intro.types.igc.Message;

import rx.functions.Func1;

import java.util.List;

final class ShouldNotifyFilter implements Func1 {
    @Override
    public Object call(Object value) {
        return Boolean.valueOf(this.passesFilter((List) value));
    }

    public final boolean passesFilter(List<List<Message>> messages) {
        return this.shouldNotify;
    }

    ShouldNotifyFilter(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    final boolean shouldNotify;
}
