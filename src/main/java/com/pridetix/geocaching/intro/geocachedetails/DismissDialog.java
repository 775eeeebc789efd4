/*
 * Stateless singleton dialog event. equals accepts any DismissDialog and hashCode is a fixed
 * constant, so all instances compare and hash alike.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public final class DismissDialog implements GeocacheDetailsDialogEvent {
    public static final DismissDialog INSTANCE = new DismissDialog();

    private DismissDialog() {
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof DismissDialog;
    }

    public int hashCode() {
        return -1922383101;
    }

    public String toString() {
        return "DismissDialog";
    }
}
