/*
 * Holds five Compose snapshot-state values: an integer offset and four floats for start trim, end
 * trim, rotation and arrow scale. Each value lives in a MutableState with the structural equality
 * policy, so reads during composition are tracked and writing an equal value does not count as a
 * change. Getters unbox through Number, and setters box the primitive they receive.
 */
package com.google.accompanist.swiperefresh;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class Slingshot {
    private final MutableState arrowScale$delegate;
    private final MutableState endTrim$delegate;
    private final MutableState offset$delegate;
    private final MutableState rotation$delegate;
    private final MutableState startTrim$delegate;

    public Slingshot() {
        // One boxed zero is shared by the four float states, while offset starts from the int
        // literal and is boxed as an Integer.
        Float zero = (0.0F);
        this.offset$delegate = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.startTrim$delegate = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        this.endTrim$delegate = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        this.rotation$delegate = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        this.arrowScale$delegate = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
    }

    public final float getArrowScale() {
        // The getters cast to Number before unboxing, so the stored value can be either an Integer
        // or a Float.
        return ((Number) this.arrowScale$delegate.getValue()).floatValue();
    }

    public final float getEndTrim() {
        return ((Number) this.endTrim$delegate.getValue()).floatValue();
    }

    public final int getOffset() {
        return ((Number) this.offset$delegate.getValue()).intValue();
    }

    public final float getRotation() {
        return ((Number) this.rotation$delegate.getValue()).floatValue();
    }

    public final float getStartTrim() {
        return ((Number) this.startTrim$delegate.getValue()).floatValue();
    }

    public final void setArrowScale(float value) {
        this.arrowScale$delegate.setValue(value);
    }

    public final void setEndTrim(float value) {
        this.endTrim$delegate.setValue(value);
    }

    public final void setOffset(int value) {
        this.offset$delegate.setValue(value);
    }

    public final void setRotation(float value) {
        this.rotation$delegate.setValue(value);
    }

    public final void setStartTrim(float value) {
        this.startTrim$delegate.setValue(value);
    }
}
