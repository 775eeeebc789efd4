/*
 * Stateless singleton dialog listener: every click passes the dialog and the clicked button index
 * straight to MainActivity.access$4800.
 */
package com.pridetix.geocaching.intro.main;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.access$4800(dialogInterface, i);
    }
}
