/*
 * Abstract sink for building sequences with coroutines. Subclasses implement yieldValue and
 * yieldAll as suspending calls that take an explicit Continuation and may return the suspension
 * marker. yieldAllFrom is final and passes the given sequence's iterator to yieldAll.
 */
package app.sequence;

import kotlin.coroutines.Continuation;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public abstract class SequenceCollector<T> {

    public abstract Object yieldValue(T value, Continuation<? super Unit> continuation);

    public abstract Object yieldAll(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);

    public final Object yieldAllFrom(PlainSequence<? extends T> sequence, Continuation<? super Unit> continuation) {
        Object result = this.yieldAll(sequence.iterator(), continuation);
        // Pass the suspension marker through; otherwise the call has finished
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
