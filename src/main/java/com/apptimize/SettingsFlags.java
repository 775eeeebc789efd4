/*
 * Reduces three mode values to booleans that are true only for ACTIVE; defaults() builds an
 * instance from each DEFAULT value instead.
 */
package com.apptimize;

class SettingsFlags {
    final boolean rcActive;
    final boolean variantActive;
    final boolean modeActive;

    public SettingsFlags(RcState mode, VariantMode mode2, Mode mode3) {
        this.rcActive = mode == RcState.ACTIVE;
        this.variantActive = mode2 == VariantMode.ACTIVE;
        this.modeActive = mode3 == Mode.ACTIVE;
    }

    public static SettingsFlags defaults() {
        return new SettingsFlags(RcState.DEFAULT, VariantMode.DEFAULT, Mode.DEFAULT);
    }
}
