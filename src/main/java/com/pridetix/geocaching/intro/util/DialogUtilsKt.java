/*
 * Shows dialogs in two ways: one attaches a DialogFragment through a fragment transaction that
 * tolerates being committed after state is saved, and the other pops up a themed alert with a
 * single OK button and a message.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pridetix.geocaching.intro.R;

import kotlin.jvm.internal.Intrinsics;

public final class DialogUtilsKt {
    public static final FragmentTransaction showDialogAllowingStateLoss(
            DialogFragment receiver,
            FragmentManager fragmentManager,
            String tag) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$showDialogAllowingStateLoss");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(receiver, tag);
        // A plain commit throws IllegalStateException once the host has saved its state; this
        // variant avoids that, but the add is lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
        ft.addToBackStack(null);
        Intrinsics.checkExpressionValueIsNotNull(ft, "fragmentManager.beginTra…   addToBackStack(null)\n}");
        return ft;
    }

    public static final void quickAlertDialogue(Context receiver, String message) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$quickAlertDialogue");
        Intrinsics.checkParameterIsNotNull(message, "message");
        new AlertDialog.Builder(receiver, R.style.AlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
}
