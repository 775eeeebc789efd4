/*
 * Holds a list of strings as a StateFlow that starts as null. Collectors get a read-only view, and
 * only setItems changes the value.
 */
package app.state;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ItemsStateHolder {
    private final MutableStateFlow<List<String>> mutableItems;
    private final StateFlow<List<String>> items;

    public ItemsStateHolder() {
        // Collectors see null until the first setItems call completes.
        MutableStateFlow<List<String>> mutableItems = StateFlowKt.MutableStateFlow(null);
        this.mutableItems = mutableItems;
        this.items = FlowKt.asStateFlow(mutableItems);
    }

    public final StateFlow<List<String>> getItems() {
        return this.items;
    }

    /**
     * Returns COROUTINE_SUSPENDED if emit suspended, else Unit. Because StateFlow conflates by
     * equality, emitting a list equal to the current one does not notify collectors.
     */
    public final Object setItems(List<String> list, Continuation<? super Unit> continuation) {
        Object result = this.mutableItems.emit(list, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
